package com.bytedance.annie.pro.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.xbridge.cn.ui.utils.b_2

class AnnieProActivity : AppCompatActivity() {
    /**
     * Null when the launching intent has no "schema" extra; only readSchema sets it.
     */
    var schema: String? = null
        private set

    /**
     * readSchema runs before addFragment, so schema is already set when the fragment is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //set layout
        setContentView(com.bytedance.ies.bullet.a_2.e_2.a)

        //read schema from intent
        readSchema()
        //load AnnieFragment
        addFragment()

        setupWindow()
    }

    private fun readSchema() {
        schema = intent.getStringExtra("schema")
    }

    private fun setupWindow() {
        // apply the xbridge UI window utilities, then hide the action bar
        b_2.b.d(this)
        b_2.b.a(this, window, true)
        supportActionBar?.hide()
    }

    private fun addFragment() {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val annieProFragment = AnnieProFragment()
        // This container id must match the one RedirectToMethodImpl looks up, or redirects find no
        // fragment.
        fragmentTransaction.add(com.bytedance.ies.bullet.a_2.d_2.b, annieProFragment)
        fragmentTransaction.commit()
    }

    companion object
}
