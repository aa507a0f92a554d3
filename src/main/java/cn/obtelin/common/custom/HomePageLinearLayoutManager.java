/*
 * Adds nothing to LinearLayoutManager; its one constructor gives the default vertical,
 * non-reversed layout.
 */
package cn.obtelin.common.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The LinearLayoutManager of the message list.
 */
public class HomePageLinearLayoutManager extends LinearLayoutManager {

    public HomePageLinearLayoutManager(Context context) {
        super(context);
    }
}
