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
        this(context, null);
    }

    public ChargeSection(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChargeSection(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.charge_section,this);
        mTextView = (TextView)view.findViewById(R.id.txt_title);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_more);
        mTxtContent = (TextView)view.findViewById(R.id.txt_content);

        //读取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.ChargeSection);
        // Indexes 1, 2 and 3 are positions in the R.styleable.ChargeSection array, so reordering
        // that declaration changes which attribute each read gets. An unset flag defaults to true,
        // so the more icon shows.
        boolean b = typedArray.getBoolean(2,
                true);
        // INVISIBLE rather than GONE keeps the icon's space, so the layout doesn't shift when it
        // is hidden.
        imageView.setVisibility(b? View.VISIBLE : View.INVISIBLE);
        String s = typedArray.getString(1);
        mTxtContent.setHint(s);
        String title = typedArray.getString(3);
        mTextView.setText(title);
        // All reads must come before recycle, since the array is given back to the framework for
        // reuse.
        typedArray.recycle();
    }
}
