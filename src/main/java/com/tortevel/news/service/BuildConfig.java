package com.tortevel.news.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public class BuildConfig {
    static final boolean DEBUG = false;
}
