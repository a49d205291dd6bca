package com.ixtano.tsdk.osdk.service;

/**
 * Declares no members and no supertype, so it adds no behavior.
 */
public class MyFirebaseMessagingService {
}
