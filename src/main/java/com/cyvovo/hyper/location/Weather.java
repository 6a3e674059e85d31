package com.cyvovo.hyper.location;

/**
 * Weather search result handed to WeatherCallback.
 */
public class Weather {
}
