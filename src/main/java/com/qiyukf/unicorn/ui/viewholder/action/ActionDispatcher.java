/*
 * Maps a card layout action's type string to the matching ActionTarget method, passing only the
 * fields that handler takes. Unknown types are ignored without error.
 */
package com.qiyukf.unicorn.ui.viewholder.action;

import com.qiyukf.unicorn.attachment.template.CardLayoutAction;

/**
 * action事件统一分发
 */
public final class ActionDispatcher {

    public static void dispatch(CardLayoutAction action, ActionTarget target) {
        // A String switch calls equals on the type, so a null type throws NullPointerException.
        switch (action.getType()) {
            case "block": {//内容上屏
                // Only the block action also forwards the label, along with the target and params.
                target.onBlockAction(action.getTarget(), action.getParams(), action.getLabel());
                break;
            }
            case "popup": {//弹窗
                target.onPopupAction(action.getTarget(), action.getParams());
                break;
            }
            case "float": {//浮窗
                // Float actions carry no data to the handler.
                target.onFloatAction();
                break;
            }
            case "url": {//打开网页
                target.onUrlAction(action.getTarget());
                break;
            }
            default: {
                break;
            }
        }
    }

}
