/*
 * Parsing contract; BaseFragmentActivity builds its DataServiceImpl behind this interface.
 */
package com.garnozo.release.data;

import java.util.Map;

/**
 * JSON text to Map.
 */
public interface DataService {

	Map parseJson(String json);
}
