/*
 * Names the two search sources an app entry can come from.
 */
package com.norrebex.android.Bean;

/**
 * 该app来自于哪一个搜索应用
 */
public enum SearchAppType {
    ShareInData,
    WanDouJia
}
