/*
 * Binds Fragment_badge's layout by hand, filling its six view fields and wiring the profile
 * image's click to selectImage. Every lookup is required, so a missing id fails when the binding
 * is built.
 */
package com.sylano.events.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class Fragment_badge_ViewBinding implements Unbinder {

    private Fragment_badge target;

    private View profileView;

    public Fragment_badge_ViewBinding(final Fragment_badge target, View source){
        this.target = target;

        View view;
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
        target.badge_qr = Utils.findRequiredViewAsType(source, R.id.iv_badge, "field 'badge_qr'", ImageView.class);
        target.tv_firma = Utils.findRequiredViewAsType(source, R.id.tv_firma, "field 'tv_firma'", TextView.class);
        target.tv_cargo = Utils.findRequiredViewAsType(source, R.id.tv_cargo, "field 'tv_cargo'", TextView.class);
        // The profile image is both a field and a click target, so it is found once and cast to
        // ImageView for the field, and that same view gets a debounced listener that drops rapid
        // repeat taps.
        view = Utils.findRequiredView(source, R.id.iv_profile, "field 'iv_profile_picture' and method 'selectImage'");
        target.iv_profile_picture = Utils.castView(view, R.id.iv_profile, "field 'iv_profile_picture'", ImageView.class);
        profileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectImage();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
