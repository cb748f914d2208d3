/*
 * Search screen with one text field: one button clears the field and another closes the screen.
 * Its views and click handlers are bound through NavigationalSearchActivity_ViewBinding.
 */
package com.pelriza.movcan.vehicle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelriza.movcan.R;
import com.pelriza.movcan.utils.DensityUtils;
import com.pelriza.movcan.utils.MyApplication;

public class NavigationalSearchActivity extends AppCompatActivity {

    @BindView(R.id.search_input_et)
    EditText searchInputEt;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences preferences;
    private boolean isClick = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigational_search);

        // Binding needs the layout set just above, since it looks up searchInputEt and both
        // buttons by id in this window.
        ButterKnife.bind(this);
        DensityUtils.changeStatusBar(this);

        preferences = MyApplication.preferences;
        mEditor = preferences.edit();

    }

    @OnClick({R.id.cancel_input_btn, R.id.cancel_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_input_btn:
                // Clearing only empties the field; nothing is written to preferences.
                searchInputEt.setText("");
                break;

            case R.id.cancel_search:
                finish();
                break;

            default:
                break;
        }
    }
}
