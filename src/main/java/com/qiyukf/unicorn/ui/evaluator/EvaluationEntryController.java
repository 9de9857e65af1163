/*
 * Wires the evaluation entry view in the message list to an EvaluationManager. The constructor
 * finds the view in the given root, tints it when a custom theme is active, routes taps to the
 * manager's evaluate, and registers the view so the manager can later relabel and show or hide it.
 * The manager must therefore already exist when this controller is built.
 */
package com.qiyukf.unicorn.ui.evaluator;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.ui.UIConfigManager;
import com.qiyukf.unicorn.ui.evaluate.manager.EvaluationManager;
import com.qiyukf.unicorn.widget.DragControlView;

public final class EvaluationEntryController {

    private DragControlView entryView;

    private EvaluationManager manager;

    public EvaluationEntryController(View rootView, EvaluationManager manager) {
        // The cast must hold because the same view is later passed to addEvaluateView, which takes
        // a TextView.
        entryView = (DragControlView) rootView.findViewById(R.id.dcv_message_list_fragment_robot_evaluator);
        this.manager = manager;
        if (UIConfigManager.getInstance().isCustomTheme()) {
            entryView.setTextColor(Color.parseColor(UIConfigManager.getInstance().getUIConfig().getThemeColors().getTextColor()));
            // SRC_IN keeps the background's own shape and alpha and replaces only its colour.
            // Color.parseColor throws on an unparseable theme string.
            entryView.getBackground().setColorFilter(Color.parseColor(UIConfigManager.getInstance().getUIConfig().getThemeColors().getBackgroundColor()), PorterDuff.Mode.SRC_IN);
        }
        entryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are not throttled here; the manager ignores taps that come within 1000 ms
                // of its last attempt.
                manager.evaluate();
            }
        });
        manager.addEvaluateView(entryView);
    }

    /**
     * Sets visibility directly. updateEvaluateViews in the manager also sets this view's
     * visibility, so whichever call runs last wins.
     */
    public void setViewVisibility(int visibility) {
        entryView.setVisibility(visibility);
    }

}
