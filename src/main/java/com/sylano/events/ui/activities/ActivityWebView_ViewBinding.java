/*
 * Binds the WebView and toolbar of ActivityWebView by id, throwing if either is missing or of
 * another type; unbind clears both fields and throws on a second call.
 */
package com.sylano.events.ui.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylano.events.R;

public class ActivityWebView_ViewBinding implements Unbinder {
  private ActivityWebView target;

  public ActivityWebView_ViewBinding(ActivityWebView target, View source) {
    this.target = target;

    // A layout without a WebView under the webview id makes this throw while the activity is being
    // created.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ActivityWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.toolbar = null;
  }
}
