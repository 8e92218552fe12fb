/*
 * Main shop screen, holding one content fragment at a time. onNavigationItemSelected swaps the
 * fragment in nav_host_fragment, sets the title and closes the drawer, and onCreate calls it
 * directly for Home on a first start. onCreateOptionsMenu builds the toolbar's cart badge from the
 * saved cart_count. onResume invalidates the menu, so the count is read again whenever the screen
 * returns to the front.
 */
package com.evbevio.ownstores.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.evbevio.ownstores.Activity.ui.gallery.GalleryFragment;
import com.evbevio.ownstores.Activity.ui.home.HomeFragment;
import com.evbevio.ownstores.Activity.ui.tools.ToolsFragment;
import com.evbevio.ownstores.R;
import com.evbevio.ownstores.Variables.SharedHelper;

/**
 * The shop's main screen: Home, My orders and Profile in a navigation drawer, the cart in the
 * toolbar.
 */
public class Main3Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        // On recreation the fragment manager restores the shown fragment itself, so Home is chosen
        // only on a first start; otherwise a rotation would replace the page the user was on.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_home);
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_home));
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        // Any id other than nav_gallery or nav_tools, nav_home included, gives HomeFragment.
        if (item.getItemId() == R.id.nav_gallery) {
            fragment = new GalleryFragment();
        } else if (item.getItemId() == R.id.nav_tools) {
            fragment = new ToolsFragment();
        } else {
            fragment = new HomeFragment();
        }
        // The transaction is not added to the back stack, so Back leaves the screen instead of
        // stepping back to the previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
        setTitle(item.getTitle());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        MenuItem menuItem = menu.findItem(R.id.cart);
        // A custom badge layout replaces the plain icon, so taps are caught on its cart image
        // below and not through onOptionsItemSelected.
        MenuItemCompat.setActionView(menuItem, R.layout.actionbar_badge_layout);
        View actionView = MenuItemCompat.getActionView(menuItem);
        TextView cart_count = actionView.findViewById(R.id.actionbar_notifcation_textview);
        // The spaces pad the count inside the badge; with cart_count "3" the text is " 3 ".
        cart_count.setText(" " + SharedHelper.getKey(this, "cart_count") + " ");
        actionView.findViewById(R.id.offer).setVisibility(View.GONE);
        ImageView cartImage = actionView.findViewById(R.id.cart2);
        cartImage.setOnClickListener((v) -> startActivity(new Intent(getApplicationContext(), CartActivity.class)));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is shut does it leave the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
