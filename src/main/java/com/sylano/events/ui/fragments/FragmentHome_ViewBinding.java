/*
 * Binds FragmentHome's layout by hand: it looks up the title and date text views and wires the
 * three option rows and the info icon to the fragment's click methods. Each lookup is required, so
 * a layout missing any of these ids fails while the binding is built. Clicks go through
 * DebouncingOnClickListener, so rapid double taps do not fire twice.
 */
package com.sylano.events.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class FragmentHome_ViewBinding implements Unbinder {

    private FragmentHome target;

    /**
     * Held so each wired view stays referenced from the binding alongside the target.
     */
    private View option1View;
    private View option2View;
    private View option3View;
    private View infoView;

    public FragmentHome_ViewBinding(final FragmentHome target, View source){
        this.target = target;

        View view;
        target.tv_title_evento = Utils.findRequiredViewAsType(source, R.id.tv_title_evento, "field 'tv_title_evento'", TextView.class);
        target.tv_date_evento = Utils.findRequiredViewAsType(source, R.id.tv_date_evento, "field 'tv_date_evento'", TextView.class);
        // The clicked view itself is passed to onClickedButton, which switches on its id, so all
        // three rows share that one method.
        view = Utils.findRequiredView(source, R.id.linear_option1, "method 'onClickedButton'");
        option1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedButton(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_option2, "method 'onClickedButton'");
        option2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedButton(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.linear_option3, "method 'onClickedButton'");
        option3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickedButton(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_info, "method 'goInfo'");
        infoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goInfo();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
