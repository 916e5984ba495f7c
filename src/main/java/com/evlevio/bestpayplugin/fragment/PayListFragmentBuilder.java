/*
 * Creates a PayListFragment_ and sets the builder's argument bundle on it as the fragment
 * arguments.
 */
package com.evlevio.bestpayplugin.fragment;

import android.os.Bundle;

public final class PayListFragmentBuilder {
    private Bundle args = new Bundle();

    PayListFragmentBuilder() {
    }

    private PayListFragment createFragment() {
        PayListFragment_ payListFragment_ = new PayListFragment_();
        payListFragment_.setArguments(this.args);
        return payListFragment_;
    }
}
