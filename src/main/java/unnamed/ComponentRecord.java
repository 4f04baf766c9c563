package unnamed;

public final class ComponentRecord {

    public final String packageName;
    public final String componentName;

    public ComponentRecord(String packageName, String componentName) {
        this.packageName = packageName;
        this.componentName = componentName;
    }

}
