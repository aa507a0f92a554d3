/*
 * Loads a document of a given type from the backend and shows its title and text. initViews takes
 * the "DocumentType" extra, or "PrivacyPolicy" when there are no extras. requestDocumentContent
 * then shows a loading dialog and requests "/utils/document/?type=" plus the type through
 * getRequestData. Both callbacks dismiss the dialog.
 */
package cn.obtelin.login.controller.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.login.model.bean.DocumentResult;
import cn.obtelin.weidget.ToastUtils;

public class DocumentsActivity extends BaseActivityX {

    @BindView(R.id.txt_document_content)
    TextView txt_document_content;

    @BindView(R.id.title)
    TextView title;

    /**
     * onError uses it to dismiss the loader on the main thread; it is nulled in onDestroy, so
     * later errors skip that step.
     */
    Handler handler = new Handler();

    private String documentType;

    @Override
    protected void setLayout() {
        setContentView(R.layout.documents_activity);
    }

    @Override
    public void initViews() {
        Bundle bundle = getIntent().getExtras();
        // Extras without the key give a null type, which string concatenation sends in the URL as
        // "null".
        if (bundle != null){
            documentType = bundle.getString("DocumentType");
        }else{
            documentType = "PrivacyPolicy";
        }
        requestDocumentContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    public void requestDocumentContent() {
        Dialog pd = createRequestLoading(this);
        HttpResponse<DocumentResult> callback = new HttpResponse<DocumentResult>(DocumentResult.class) {
            @Override
            public void onSuccess(DocumentResult result) {
                // Code 0 means success and fills both views; other codes toast the server message,
                // and a null result toasts a generic failure.
                if (result != null && result.getCode() == 0) {
                    DocumentResult.DocumentxBean documentxBean = result.getResult();
                    txt_document_content.setText(documentxBean.getDocument_content());
                    title.setText(documentxBean.getTitle());
                } else if (result != null) {
                    ToastUtils.show(result.getMessage());
                } else {
                    ToastUtils.show("请求失败");
                }
                if (pd != null) {
                    pd.dismiss();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (handler != null) {
                    handler.post(() -> {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        ToastUtils.show(errorMsg);
                    });
                }
            }
        };
        // The type goes into the query unencoded, so it must already be URL-safe.
        String url = AppConstant.BASE_URL + "/utils/document/?type=" + documentType;
        getRequestData(url, callback, true);
        // The loader is shown after the request is sent; the null check covers
        // createRequestLoading returning null.
        if (pd != null) {
            pd.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }


    /**
     * The back icon closes the screen.
     */
    @OnClick(R.id.back_icon)
    public void onBackPage(){
        finish();
    }
}
