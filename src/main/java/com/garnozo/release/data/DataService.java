package com.garnozo.release.data;

import java.util.Map;

/**
 * JSON text to Map: one parser under the four names the code calls.
 */
public interface DataService {

	Map parseJson(String json);

	Map jsonToMap(String json);

	Map toMap(String json);

	Map parse(String json);
}
