/*
 * Compound view that inflates the charge_section layout into itself, then fills a title, a content
 * field's hint and an optional "more" icon from XML attributes; the getters expose both text views
 * for later changes.
 */
package com.example.administrator.qindianshequ.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.qindianshequ.R;

//充值部分内容
public class ChargeSection extends FrameLayout {
    private TextView mTextView;
    private TextView mTxtContent;

    public TextView getTextView() {
        return mTextView;
    }

    public TextView getTxtContent() {
        return mTxtContent;
    }

    public ChargeSection(@NonNull Context context) {
        // With null attrs and style 0 passed down, the styled attributes give only defaults, so
        // the title and hint stay empty and the icon shows.
        this(context, null);
    }

    public ChargeSection(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargeSection(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.charge_section,this);
        // Inflating with this as root attaches the layout and returns this view, so these lookups
        // search its own children.
        mTextView = view.findViewById(R.id.txt_title);
        ImageView imageView = view.findViewById(R.id.img_more);
        mTxtContent = view.findViewById(R.id.txt_content);

        //读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ChargeSection);
        // An unset sectionShowMore defaults to true, so the more icon shows.
        boolean showMore = typedArray.getBoolean(R.styleable.ChargeSection_sectionShowMore,
                true);
        // INVISIBLE keeps the icon's space, so the row's layout stays the same either way.
        imageView.setVisibility(showMore? View.VISIBLE : View.INVISIBLE);
        String hint = typedArray.getString(R.styleable.ChargeSection_sectionHint);
        mTxtContent.setHint(hint);
        String title = typedArray.getString(R.styleable.ChargeSection_sectionTitle);
        mTextView.setText(title);
        // Recycled only after the last read; the array must not be used afterwards.
        typedArray.recycle();
    }
}
