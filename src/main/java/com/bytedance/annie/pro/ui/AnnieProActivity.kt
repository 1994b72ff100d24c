/*
 * Hosts one AnnieProFragment in a container view and exposes the schema string passed in the
 * launching intent. onCreate sets the layout, reads the schema, adds the fragment only on first
 * creation, then gives the window a translucent status bar with light icons and no action bar.
 */
package com.bytedance.annie.pro.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.ies.bullet.R
import com.bytedance.sdk.xbridge.cn.ui.utils.StatusBarHelper

class AnnieProActivity : AppCompatActivity() {
    /**
     * Stays null when the intent has no "schema" extra, and only the activity can set it.
     */
    var schema: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //set layout
        setContentView(R.layout.annie_pro_activity)

        //read schema from intent
        readSchema()
        //load AnnieFragment
        if (savedInstanceState == null) {
            addFragment()
        }

        setupWindow()
    }

    private fun readSchema() {
        schema = intent.getStringExtra("schema")
    }

    private fun setupWindow() {
        // apply the xbridge UI window utilities, then hide the action bar
        StatusBarHelper.setTranslucentStatusBar(this)
        StatusBarHelper.setLightStatusBarIcons(this, window, true)
        supportActionBar?.hide()
    }

    private fun addFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val annieProFragment = AnnieProFragment()
        // Puts the fragment in the same container that RedirectToMethodImpl searches with
        // findFragmentById.
        fragmentTransaction.add(R.id.annie_pro_fragment_container, annieProFragment)
        fragmentTransaction.commit()
    }

    companion object
}
