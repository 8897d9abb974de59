package com.welrozo.android.service;

/**
 * The teacher app's backend, handed to the view models by RTInjection; each view model builds its
 * own RestClient for its calls.
 */
public class RubixTeacherService {
}
