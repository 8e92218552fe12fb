/*
 * Bottom sheet that lists a product's variants. The variants travel as a JSON string in the
 * fragment arguments, and onCreateView parses them into one text row each for a plain list.
 */
package com.evbevio.ownstores.Activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.evbevio.ownstores.Helper.priceFormat;
import com.evbevio.ownstores.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's variants (name and price), opened from its row in ProductAdapter.
 */
public class BotomSheetDialog extends BottomSheetDialogFragment {

    /**
     * The framework keeps arguments when it recreates the fragment, so the dialog must be built
     * here; a bare constructor would leave getArguments null in onCreateView.
     */
    public static BotomSheetDialog newInstance(String varients) {
        BotomSheetDialog dialog = new BotomSheetDialog();
        Bundle bundle = new Bundle();
        bundle.putString("varients", varients);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.bottom_sheet_layout, container, false);
        List<String> varientList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(getArguments().getString("varients"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject varient = jsonArray.getJSONObject(i);
                // For a variant {"name":"1 kg","selling_price":50} the row reads "1 kg - ₹ "
                // followed by priceFormat's text for 50.
                varientList.add(varient.getString("name") + " - ₹ " + priceFormat.price(varient.getDouble("selling_price")));
            }
        } catch (JSONException e) {
            // A single bad entry empties the whole list, so the sheet shows no rows instead of a
            // partial set.
            varientList.clear();
        }
        ListView list = root.findViewById(R.id.varientList);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, varientList));
        return root;
    }
}
