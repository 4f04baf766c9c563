package com.calvatix.back;

/**
 * Marks an entry point of the calvatix library.
 */
public interface IEntry {
}
