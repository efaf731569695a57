/*
 * Shows a modal notice whose message carries two orange, tappable links, each opening
 * ExemptionActivity with a title and a page URL. init inflates dialog_safe, builds the linked
 * text, wires the two buttons, and starts an asynchronous fetch of a JSON file. Once that file is
 * parsed into a SpjjBean, it supplies the link URLs in place of fixed fallbacks. init runs from
 * the constructor and again from onCreate, and only the view built in onCreate is shown, so
 * initContent must be called before the dialog is first shown. Both buttons report to the optional
 * listener and then dismiss.
 */
package cn.melnoto.main.page.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.talroro.parser.OkHttpUtils;
import cn.melnoto.main.R;
import cn.melnoto.main.page.main.user.ExemptionActivity;

import com.blankj.utilcode.util.GsonUtils;
import com.welvovel.base.bean.SpjjBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 安全声明
 */
public class SafeDialog extends Dialog {
    private TextView message;
    private Context mContext;
    /**
     * Read at click time, so it may be set or replaced at any point; when it is null the buttons
     * only dismiss.
     */
    private OnDialogClickListener listener;
    /**
     * Non-empty text here replaces the linked notice when init runs.
     */
    private String content = "";

    public SafeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    public OnDialogClickListener getListener() {
        return listener;
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    private View init() {
        View view = View.inflate(mContext, R.layout.dialog_safe, null);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView sure = view.findViewById(R.id.sure);
        message = view.findViewById(R.id.message);
        String text = "欢迎使用“观影时光”，我们非常重视您的个人信息和隐私保护。在您使用“观影时光”服务之前，请仔细阅读《观影时光用户协议》《观影时光隐私政策》 我们将按照您同意的条款使用您的个人信息，以便为您提供服务。";
        SpannableString spannable = new SpannableString(text);
        // Each span starts at its title's indexOf position and ends one past the title's last
        // character, so it covers the whole bracketed title.
        int userAgreeIndex = text.indexOf("《观影时光用户协议》");
        int privacyIndex = text.indexOf("《观影时光隐私政策》");
        ClickSpan userAgreeClickSpan = new ClickSpan(new ClickSpan.OnSpanClickListener() {
            @Override
            public void click() {
                Intent intent = new Intent(mContext, ExemptionActivity.class);
                intent.putExtra("stringTitle", "用户协议");
                // spjjBean stays null until the fetch has parsed a non-empty body, so taps before
                // that get the fixed URL.
                if (spjjBean == null) {
                    intent.putExtra("url", "https://docs.example/agreement/user.html");
                } else {
                    intent.putExtra("url", spjjBean.getUserAgree());
                }
                mContext.startActivity(intent);
            }
        });
        spannable.setSpan(userAgreeClickSpan, userAgreeIndex, userAgreeIndex + "《观影时光用户协议》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickSpan privacyClickSpan = new ClickSpan(new ClickSpan.OnSpanClickListener() {
            @Override
            public void click() {
                Intent intent = new Intent(mContext, ExemptionActivity.class);
                intent.putExtra("stringTitle", "隐私协议");
                if (spjjBean == null) {
                    intent.putExtra("url", "https://docs.example/agreement/privacy.html");
                } else {
                    intent.putExtra("url", spjjBean.getPrivateAgree());
                }
                mContext.startActivity(intent);
            }
        });
        spannable.setSpan(privacyClickSpan, privacyIndex, privacyIndex + "《观影时光隐私政策》".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        message.setText(spannable);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpans.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.sure();
                }
                // dismiss runs after the callback whether or not a listener is set.
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
                dismiss();
            }
        });
        // This sets plain text, so the two links are dropped whenever custom content is given.
        if (content != null && !"".equals(content)) {
            message.setText(content);
        }
        getSpjj();

        return view;
    }

    SpjjBean spjjBean;

    private void getSpjj() {
        OkHttpUtils.getInstance().getDataAsynFromNet("https://files.example/app_urls.json", new OkHttpUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    if (!TextUtils.isEmpty(json)) {
                        // A failed request, empty body or parse error leaves spjjBean as it was,
                        // so the fallback URLs stay in use.
                        spjjBean = GsonUtils.fromJson(json, SpjjBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taps outside the dialog no longer dismiss it; dismissal through the buttons also reports
        // to the listener.
        setCanceledOnTouchOutside(false);
        setContentView(init());
    }

    public void initContent(String content) {
        this.content = content;
    }


    /**
     * 点击事件的接口
     */
    public interface OnDialogClickListener {
        void sure();

        void cancel();

    }

    /**
     * A ClickableSpan that hands taps to an optional callback, so each link supplies its own
     * action.
     */
    public static class ClickSpan extends ClickableSpan {

        public ClickSpan(OnSpanClickListener listener) {
            this.listener = listener;
        }

        public interface OnSpanClickListener {
            void click();
        }

        private OnSpanClickListener listener;


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws link text in a fixed orange with no underline, replacing the link styling set
            // by super.
            ds.setColor(Color.parseColor("#FF7833"));
            ds.setUnderlineText(false);
        }
        @Override
        public void onClick(View widget) {
            Log.e("tag", "点击了！");
            if (listener != null) {
                listener.click();
            }
        }
    }
}
