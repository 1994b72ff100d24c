package com.bytedance.flutter.vessel.support;

/**
 * The vessel's activity base for its fragment containers: AndroidX's AppCompatActivity.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
