/*
 * Empty class with no fields or methods, so it holds no state or behavior.
 */
package com.ixtano.tsdk.osdk.service;

public class MyFirebaseMessagingService {
}
