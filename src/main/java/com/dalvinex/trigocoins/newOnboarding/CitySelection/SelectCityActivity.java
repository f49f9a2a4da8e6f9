/*
 * Reads the countries.json asset with Gson and lists each entry's getCity value in a ListView. On
 * a tap it returns the chosen name to the caller as the "country_name" extra with RESULT_OK, then
 * finishes.
 */
package com.dalvinex.trigocoins.newOnboarding.CitySelection;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvinex.trigocoins.common.BaseActivity;
import com.dalvinex.trigocoins.newOnboarding.base.CitiesResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets a new user pick the country of residence from the countries.json asset; returns it as
 * "country_name" with RESULT_OK.
 */
public class SelectCityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Country of Residence");
        ListView list = new ListView(this);
        setContentView(list);

        final List<String> countries = new ArrayList<>();
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("countries.json"), "UTF-8")) {
            // The list keeps the asset's order, so a tapped position maps straight back to its
            // name.
            for (CitiesResponse.Data country : new Gson().fromJson(reader, CitiesResponse.class).getData()) {
                countries.add(country.getCity());
            }
        } catch (IOException e) {
            // On a read failure the toast shows the error and the list stays empty, leaving
            // nothing to pick.
            showToast(e.getMessage());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, countries));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("country_name", countries.get(position)));
            finish();
        });
    }
}
