/*
 * Badge screen showing the user's nombre, email, firma and cargo texts, a profile photo and a QR
 * bitmap. On view creation it registers with EventBus and asks a ProfilePresenterImpl to show the
 * profile; the presenter answers through onImageReady, which fills the views. UserUpdatedEvent
 * posts reach onEvent and are passed to the same presenter. Unregistering in onDestroyView pairs
 * each registration with one view lifetime.
 */
package com.sylano.events.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylano.events.R;
import com.sylano.events.beans.event.UserUpdatedEvent;
import com.sylano.events.contracts2.ProfilePresenter;
import com.sylano.events.presenters.ProfilePresenterImpl;
import com.sylano.events.views.ImageSaveCallback;
import com.sylano.events.ui.activities.ActivityPerfil;
import com.sylano.events.ui.activities.Activity_edit_profile;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Fragment_badge extends Fragment implements ImageSaveCallback {



    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.tv_email) TextView tv_email;
    @BindView(R.id.iv_badge) ImageView badge_qr;
    @BindView(R.id.tv_firma) TextView tv_firma;
    @BindView(R.id.tv_cargo) TextView tv_cargo;
    @BindView(R.id.iv_profile) ImageView iv_profile_picture;

    ProfilePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_badge,container,false);
        ButterKnife.bind(this,view);
        setHasOptionsMenu(true);
        // Registered per view rather than per fragment instance; EventBus throws if the same
        // subscriber registers twice, so this relies on onDestroyView unregistering before the
        // next onCreateView.
        EventBus.getDefault().register(this);
        presenter = new ProfilePresenterImpl(this);
        // Called after binding and registration, since the answer arrives in onImageReady and
        // writes into the bound views.
        presenter.showProfile();
        return view;
    }

    @Override
    public void onImageReady(String nombre,String email,String firma,String cargo, String photoURL, Bitmap qrBitmap) {
        tv_name.setText(nombre);
        tv_firma.setText(firma);
        tv_cargo.setText(cargo);
        tv_email.setText(email);
        // A null or empty photo URL falls back to the placeholder drawable; either way the image
        // is cropped to a circle before display.
        if(TextUtils.isEmpty(photoURL))
            Picasso.with(getActivity()).load(R.drawable.ic_nouserphoto).transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation()).into(iv_profile_picture);
        else Picasso.with(getActivity()).load(photoURL).transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation()).into(iv_profile_picture);
        badge_qr.setImageBitmap(qrBitmap);
    }

    @OnClick(R.id.iv_profile)
    public void selectImage(){
        Intent intent = new Intent(getActivity(),Activity_edit_profile.class);
        startActivity(intent);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.menu_badge,menu);
    }


    // Any menu item opens the profile screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent(getActivity(), ActivityPerfil.class);
        startActivity(intent);
        // Returns the base class result, which is false for a plain Fragment, so the selection is
        // not reported as consumed.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView(){
        // Unregistered before the view goes away, so events posted later do not reach views that
        // are no longer shown.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(UserUpdatedEvent event) {
        presenter.onEvent(event);
    }
}
