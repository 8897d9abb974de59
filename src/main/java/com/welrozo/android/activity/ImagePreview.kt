/*
 * Empty activity: it sets no layout and only inherits AppCompatActivity.
 */
package com.welrozo.android.activity

import androidx.appcompat.app.AppCompatActivity

class ImagePreview:AppCompatActivity() {
}
