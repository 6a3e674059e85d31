/*
 * Callback delivering a weather lookup's status code together with its Weather result.
 */
package com.cyvovo.hyper.location;

public interface WeatherCallback {

    void onWeatherResult(int statusCode, Weather weatherSearchResult);
}
