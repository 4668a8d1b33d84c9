package com.kotlin.entity;

/**
 * Tips from the app config. Nothing reads a member of it yet.
 */
public class TipsData {
}
