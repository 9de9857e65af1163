package com.pritatix.sdk.util;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.pritatix.sdk.view.MyURLSpan;
import com.pritatix.sdk.view.URLImageGetter;

/** 在 TextView 中显示协议 HTML：图片异步加载，链接交给 MyURLSpan 处理 */
public class TextViewShowHtmlUtil {

    private final Context mContext;
    private final TextView mTextView;

    public TextViewShowHtmlUtil(Context context, TextView textView) {
        mContext = context;
        mTextView = textView;
    }

    public void showProtocolTip(String html) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html,
                new URLImageGetter(mTextView, mContext), null);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            builder.setSpan(new MyURLSpan(span.getURL(), mContext), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTextView.setText(builder);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
