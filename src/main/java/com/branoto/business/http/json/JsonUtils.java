/*
 * Converts JSON to objects and back through Gson, building a new default Gson on every call.
 */
package com.branoto.business.http.json;

import com.branoto.business.http.HttpConnRes;
import com.google.gson.Gson;

public class JsonUtils {

	public static <T> T JsonToObj(String mStr, Class<T> classT) throws Exception {
		Gson gs = new Gson();

		return gs.fromJson(mStr, classT);
	}

	public static <T> T JsonToObj(HttpConnRes response, Class<T> classOfT) throws Exception {		
		// Delegates to the String overload with the response body.
		return JsonToObj(response.getContents(), classOfT);
	}
	
	public static String JsonToString(Object obj) {
		Gson gs = new Gson();
		return gs.toJson(obj);
	}
}
