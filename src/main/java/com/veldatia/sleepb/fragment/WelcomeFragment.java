/*
 * Shows one welcome page whose title, subtitle, background and go button come from its arguments
 * bundle. newInstance stores the values, onAttach copies them into fields, and onCreateView
 * applies them to the inflated layout. A zero id leaves that part of the layout unchanged. When
 * the button is shown, a click passes HomeActivity to SysUtils.comeOnBaby and then finishes the
 * host activity.
 */
package com.veldatia.sleepb.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veldatia.sleepb.HomeActivity;
import com.veldatia.sleepb.R;
import com.veldatia.sleepb.utils.SysUtils;

public class WelcomeFragment extends Fragment implements View.OnClickListener {
    public static final String KEY_TITLE_ID = "key_title_id";
    public static final String KEY_SUBTITLE_ID = "key_subtitle_id";
    public static final String KEY_RESOURCE_ID = "key_resource_id";
    public static final String KEY_IS_SHOW_GO = "key_is_show_go";

    private View viewContent;
    private TextView tvTitle;
    private TextView tvSubTitle;
    private Button btGoto;

    private int mTitleId;
    private int mSubTitleId;
    private int mResId;
    private boolean isShowGo;

    /**
     * Values go into the arguments bundle rather than straight into fields, because the framework
     * keeps a fragment's arguments when it recreates it. Pass 0 for any id to keep the layout's
     * own text or background.
     */
    public static WelcomeFragment newInstance(int titleId, int subTitleId, int resId, boolean isShowGo) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TITLE_ID, titleId);
        bundle.putInt(KEY_SUBTITLE_ID, subTitleId);
        bundle.putInt(KEY_RESOURCE_ID, resId);
        bundle.putBoolean(KEY_IS_SHOW_GO, isShowGo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the fragment was made without newInstance, there are no arguments. The fields then
        // stay 0 and false, so no text or background is set and the button is hidden.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitleId = bundle.getInt(KEY_TITLE_ID);
            mSubTitleId = bundle.getInt(KEY_SUBTITLE_ID);
            mResId = bundle.getInt(KEY_RESOURCE_ID);
            isShowGo = bundle.getBoolean(KEY_IS_SHOW_GO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // With a null root, the layout_* attributes of the layout's root element are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_welcome, null);
        viewContent = view.findViewById(R.id.viewContent);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSubTitle = view.findViewById(R.id.tvSubTitle);
        // Here 0 means "not given". Only non-zero ids are passed to setText, which looks the
        // string up in resources.
        if (mTitleId != 0) {
            tvTitle.setText(mTitleId);
        }
        if (mSubTitleId != 0) {
            tvSubTitle.setText(mSubTitleId);
        }
        btGoto = view.findViewById(R.id.btGoto);
        btGoto.setOnClickListener(this);

        if (mResId != 0) {
            viewContent.setBackgroundResource(mResId);
        }
        // GONE also takes the button out of the layout, so it leaves no empty space.
        btGoto.setVisibility(isShowGo ? View.VISIBLE : View.GONE);

        return view;
    }

    @Override
    public void onClick(View v) {
        SysUtils.comeOnBaby(getActivity(), HomeActivity.class);
        // Runs after comeOnBaby, so the welcome activity is closed once the next screen has been
        // requested. getActivity() must not be null here, which means the fragment must still be
        // attached.
        getActivity().finish();
    }
}
