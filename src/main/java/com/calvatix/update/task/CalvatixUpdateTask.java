/*
 * Parses the reply of an update check into a CalvatixUpdateBean and carries the request URL and
 * query parameters for whatever HTTP code runs the task. The URL starts as Config.UPDATE_URL and
 * can be replaced. The parameters live in one map, which setParams swaps out and addParam writes
 * into.
 */
package com.calvatix.update.task;

import com.calvatix.update.bean.CalvatixUpdateBean;
import com.calvatix.update.config.Config;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update-check request: holds the request URL and parameters, and turns the JSON reply into a
 * CalvatixUpdateBean.
 */
public class CalvatixUpdateTask implements IHttpTask<CalvatixUpdateBean> {
	private String url = Config.UPDATE_URL;
	/**
	 * After setParams this field is the caller's own map, so a later addParam changes that map as
	 * well.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	@Override
	public CalvatixUpdateBean getResultJsonObject(String json) {
		// The result is null only when a JSONException escapes this block, either from text that
		// does not parse or from reading version_name or update_url. A field that is missing or
		// null in the reply is simply left unset on the bean.
		try {
			CalvatixUpdateBean bean = new CalvatixUpdateBean();
			JSONObject jObj = new JSONObject(json);
			if (!jObj.isNull("version_name")) {
				bean.setVersionName(jObj.getString("version_name"));
			}
			if (!jObj.isNull("update_url")) {
				bean.setUpdateUrl(jObj.getString("update_url"));
			}

			// Each remaining field has its own try, so a value of the wrong type is logged and
			// skipped without losing any field parsed before or after it.
			try {
				if (!jObj.isNull("code")) {
					bean.setVersionCode(jObj.getInt("code"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!jObj.isNull("force")) {
					bean.setForce(jObj.getBoolean("force"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (!jObj.isNull("update_time")) {
					bean.setUpdateTime(jObj.getLong("update_time"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (!jObj.isNull("file_size")) {
					bean.setFileSize(jObj.getInt("file_size"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (!jObj.isNull("log")) {
					bean.setUpdateInfo(jObj.getString("log"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (!jObj.isNull("hash_md5")) {
					bean.setMd5(jObj.getString("hash_md5"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!jObj.isNull("need_md5")) {
					bean.setNeedMd5(jObj.getBoolean("need_md5"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String getHttpUrl() {
		return this.url;
	}

	@Override
	public void setHttpUrl(String url) {
		this.url = url;
	}

	@Override
	public void setParams(HashMap<String, String> httpMaps) {
		this.map = httpMaps;
	}

	@Override
	public Map<String, String> getParams() {
		return map;
	}

	public void addParam(String key, String value) {
		map.put(key, value);
	}
}
