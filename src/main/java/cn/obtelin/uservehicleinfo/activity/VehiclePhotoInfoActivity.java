/*
 * Collects the front and back vehicle photos for the CAR_PHOTO certificate, then moves the user to
 * SignatureInfoActivity. On start it fetches any stored photos from /users/certificate; when
 * InfoFrontActivity.infoUpdateType is "1", the image slots are locked. Tapping a slot records its
 * index and opens the picker. The picked file is compressed, shown in that slot and uploaded to
 * /utils/imgupload, and the returned server path is kept as frontSidePhotoUrl or backSidePhotoUrl.
 * The next-step button needs both paths. If any upload succeeded it posts them to the certificate
 * endpoint before moving on; otherwise it moves on directly, passing ordernum along.
 */
package cn.obtelin.uservehicleinfo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.obtelin.R;
import cn.obtelin.common.base.BaseActivityX;
import cn.obtelin.common.constant.AppConstant;
import cn.obtelin.common.network.HttpResponse;
import cn.obtelin.common.network.NetWorkUtil;
import cn.obtelin.common.util.MatisseUtil;
import cn.obtelin.uservehicleinfo.model.GetPhotoInfoFromServerResult;
import cn.obtelin.uservehicleinfo.model.PostPhotoInfoToServerResult;
import cn.obtelin.uservehicleinfo.model.UploadPhotoResult;
import cn.obtelin.weidget.ToastUtils;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.OnCompressListener;

public class VehiclePhotoInfoActivity extends BaseActivityX {

  /**
   * Server-side path of the front photo, taken from the initial fetch or a successful upload. This
   * path, not the display URL, is what gets posted.
   */
  private String frontSidePhotoUrl;
  private String backSidePhotoUrl;
  /**
   * 1 means the front image slot, 2 the back; set before the picker opens and captured when
   * compression starts.
   */
  private int currentPictureIndex;
  private String userVehicleInfoType = "CAR_PHOTO";
  /**
   * Set true by a successful upload and not cleared anywhere in this activity.
   */
  private boolean needUpload;

  /**
   * Read from the launching intent and forwarded unchanged to the next screen; it stays null when
   * no extras arrive.
   */
  private String ordernum;

  @BindView(R.id.txt_change_message)
  TextView txt_change_message;
  @BindView(R.id.img_attachment1)
  ImageView img_attachment1;
  @BindView(R.id.img_attachment2)
  ImageView img_attachment2;
  @BindView(R.id.txt_next_step)
  TextView txt_next_step;

  @Override
  protected void setLayout() {
    setContentView(R.layout.vehicle_photo_layout);
  }

  @Override
  protected void initViews() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      ordernum = bundle.getString("ordernum");
    }

    // Only the exact string "1" selects change mode; null or any other value leaves the slots
    // editable. Stored photos are fetched in both cases.
    if (InfoFrontActivity.infoUpdateType != null && InfoFrontActivity.infoUpdateType.equals("1")) {
      setIdentityState(true);
      getVehiclePhotoInfo();
    } else {
      setIdentityState(false);
      getVehiclePhotoInfo();
    }
  }

  /**
   * In change mode the message is shown and both image views are disabled, so taps on them do not
   * reach the picker handlers.
   */
  public void setIdentityState(boolean isChanging) {
    if (isChanging) {
      txt_change_message.setVisibility(View.VISIBLE);
      img_attachment1.setEnabled(false);
      img_attachment2.setEnabled(false);
    } else {
      txt_change_message.setVisibility(View.GONE);
      img_attachment1.setEnabled(true);
      img_attachment2.setEnabled(true);
    }
  }

  @Override
  protected void initRequest() {
    // requestSendFile reads netWorkUtil for the upload, so it must be assigned before any upload
    // starts.
    netWorkUtil = NetWorkUtil.getInstance();
  }

  @OnClick(R.id.img_attachment1)
  public void clickImgAttachment1() {
    // The index must be set before the picker opens, because the result arrives later in
    // onActivityResult with no slot information.
    currentPictureIndex = 1;
    MatisseUtil.from(VehiclePhotoInfoActivity.this);
  }

  /**
   * 背面照
   */
  @OnClick(R.id.img_attachment2)
  public void clickImgAttachment2() {
    currentPictureIndex = 2;
    MatisseUtil.from(VehiclePhotoInfoActivity.this);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null) {
      switch (requestCode) {
        // Only request code 500 is handled, and a result without a data intent is ignored above.
        case 500:
          List<String> result = Matisse.obtainPathResult(data);

          if (result != null && !result.isEmpty()) {
            // Only the first picked path is used; an empty or null list does nothing.
            openLuban(result.get(0));
          }
          break;
      }
    }
  }

  private void openLuban(String file) {
    // Copy the slot now, because currentPictureIndex may change while compression runs. Example:
    // tap front (1), pick a photo, then tap back (2) before compression ends. picIndex stays 1, so
    // the front view and frontSidePhotoUrl receive this file.
    final int picIndex = currentPictureIndex;
    MatisseUtil.luban(this, file, new OnCompressListener() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(final File compresseFile) {
        // img_attachment1 is null only after the bindings were cleared, so a compression that
        // finishes after that shows nothing and uploads nothing.
        if (img_attachment1 == null) {
          return;
        }

        if (picIndex == 1) {
          Glide.with(VehiclePhotoInfoActivity.this).load(compresseFile).into(img_attachment1);
          img_attachment1.setVisibility(View.VISIBLE);
          img_attachment1.setBackground(null);

        } else if (picIndex == 2) {
          Glide.with(VehiclePhotoInfoActivity.this).load(compresseFile).into(img_attachment2);
          img_attachment2.setVisibility(View.VISIBLE);
          img_attachment2.setBackground(null);
        }

        // The upload starts after the preview is set. If the upload fails, the preview stays, but
        // the slot's stored path keeps its previous value.
        requestSendFile(compresseFile, "cert", picIndex);
      }

      @Override
      public void onError(Throwable e) {
        ToastUtils.show("图片错误，请重试");
      }
    });
  }

  public void requestSendFile(File file, String base64, int picIndex) {
    Class clazz = UploadPhotoResult.class;
    Dialog progressLoading = createRequestLoading(this);
    HttpResponse<UploadPhotoResult> response = new HttpResponse<UploadPhotoResult>(clazz) {
      @Override
      public void onSuccess(UploadPhotoResult uploadPhotoResult) {
        // A path is recorded only when the code is 0 and a result is present; otherwise the slot's
        // previous path stands.
        if (uploadPhotoResult.getCode() == 0 && uploadPhotoResult.getResult() != null) {
          needUpload = true;
          if (picIndex == 1) {
            frontSidePhotoUrl = uploadPhotoResult.getResult().getPath();
          } else if (picIndex == 2) {
            backSidePhotoUrl = uploadPhotoResult.getResult().getPath();
          }
        }
        setSaveEnable();
        // Once the server has answered, the compressed copy is deleted, and a media scan of its
        // path lets the media index drop it.
        if (file != null && file.exists()) {
          file.delete();
          VehiclePhotoInfoActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                  Uri.parse("file://" + file.getAbsolutePath())));

        }
        if (progressLoading != null && progressLoading.isShowing()) {
          progressLoading.dismiss();
        }
      }

      @Override
      public void onError(String errorMsg) {
        // The failure toast is posted to the UI thread before the dialog is dismissed.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            ToastUtils.makeText("图片设置失败，请重新选择图片").show();
          }
        });
        if (progressLoading != null && progressLoading.isShowing()) {
          progressLoading.dismiss();
        }
      }
    };
    Map<String,String> postParams = new HashMap<>();
    postParams.put("img_file",file.getName());
    // The dialog is shown before the upload starts and is dismissed in either callback.
    if (progressLoading != null) {
      progressLoading.show();
    }
    // Only the file itself is passed; the outcome reaches the callbacks above.
    netWorkUtil.postFile(AppConstant.BASE_URL + "/utils/imgupload",null,response,null,file);
  }


  @OnClick(R.id.btn_back)
  public void clickbtn_back() {
    finish();
  }

  /**
   * 下一步，保存车辆照片信息
   */
  @OnClick(R.id.txt_next_step)
  public void clicktxt_next_step() {
    //检查信息是否搜集完整
    if (frontSidePhotoUrl == null
            || frontSidePhotoUrl.isEmpty()
            || backSidePhotoUrl == null
            || backSidePhotoUrl.isEmpty()) {
      // Both paths must be non-empty. For example, with only the front uploaded, the toast shows
      // the front path and the text "null" for the back.
      ToastUtils.makeText(
              "请检查信息填写1：\n正面=" + frontSidePhotoUrl + "\n反面=" + backSidePhotoUrl)
              .show();
    } else {
      // needUpload is set by an upload; without a new photo the stored ones stand and the next
      // screen opens directly.
      if (needUpload) {
        // The two path fields are passed in, so a path from the initial fetch is sent again when
        // only the other side was replaced.
        postCertInfoToServer(null,null,frontSidePhotoUrl, backSidePhotoUrl, userVehicleInfoType);
      } else {
        Intent intent = new Intent(VehiclePhotoInfoActivity.this, SignatureInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ordernum",ordernum);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    }
  }

  public void postCertInfoToServer(String title ,String body ,String frontSidePhotoUrl, String backSidePhotoUrl, String type) {
    Map<String, String> data = new HashMap<>();
    // The server paths and the type go out as plain form values under these keys.
    data.put("frontside", frontSidePhotoUrl);
    data.put("backside", backSidePhotoUrl);
    data.put("type", type);


    Class clazz = PostPhotoInfoToServerResult.class;
    Dialog progressLoading = createRequestLoading(this);
    HttpResponse<PostPhotoInfoToServerResult> response = new HttpResponse<PostPhotoInfoToServerResult>(clazz) {
      @Override
      public void onSuccess(PostPhotoInfoToServerResult postVehiclePhotoInfoToServerResult) {

        // Only code 0 opens the signature screen. Otherwise the server message is shown, or a
        // generic toast when the body is null.
        if (postVehiclePhotoInfoToServerResult != null && postVehiclePhotoInfoToServerResult.getCode() == 0) {
          Intent intent = new Intent(VehiclePhotoInfoActivity.this, SignatureInfoActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("ordernum",ordernum);

          intent.putExtras(bundle);
          startActivity(intent);
        } else {
          if (postVehiclePhotoInfoToServerResult != null) {
            ToastUtils.show(postVehiclePhotoInfoToServerResult.getMessage());
          } else {
            ToastUtils.makeText("提交请求失败").show();
          }
        }
        // The dialog is dismissed whatever the outcome.
        if (progressLoading != null) {
          progressLoading.dismiss();
        }
      }

      @Override
      public void onError(String errorMsg) {
        ToastUtils.makeText("提交请求失败").show();
        if (progressLoading != null) {
          progressLoading.dismiss();
        }
      }
    };
    String endPoint = "/users/certificate";
    String requestUrl = AppConstant.BASE_URL + endPoint;
    postRequestData(requestUrl, data, response, true);
    if (progressLoading != null) {
      progressLoading.show();
    }
  }

  private void getVehiclePhotoInfo() {
    Class clazz = GetPhotoInfoFromServerResult.class;
    Dialog progressLoading = createRequestLoading(this);
    HttpResponse<GetPhotoInfoFromServerResult> response = new HttpResponse<GetPhotoInfoFromServerResult>(clazz) {
      @Override
      public void onSuccess(GetPhotoInfoFromServerResult getPhotoInfoFromServerResult) {
        // Only the first record of the list is used. An error code or an empty list leaves both
        // paths as they were, so next step keeps refusing until both sides are uploaded.
        if (getPhotoInfoFromServerResult.getCode() == 0 && getPhotoInfoFromServerResult.getResult() != null && getPhotoInfoFromServerResult.getResult().size() > 0) {
          GetPhotoInfoFromServerResult.GetPhotoInfoFromServerBean photoInfoFromServerBean = getPhotoInfoFromServerResult.getResult().get(0);
          if (photoInfoFromServerBean.getFrontside() != null && !photoInfoFromServerBean.getFrontside().isEmpty()) {
            // The image shown comes from getFrontside, but the value kept for posting is
            // getFrontsidepath; both are taken only when getFrontside is non-empty.
            frontSidePhotoUrl = photoInfoFromServerBean.getFrontsidepath();
            Glide.with(VehiclePhotoInfoActivity.this).load(photoInfoFromServerBean.getFrontside()).into(img_attachment1);
            img_attachment1.setBackground(null);
          }

          if (photoInfoFromServerBean.getBackside() != null && !photoInfoFromServerBean.getBackside().isEmpty()) {
            backSidePhotoUrl = photoInfoFromServerBean.getBacksidepath();
            Glide.with(VehiclePhotoInfoActivity.this).load(photoInfoFromServerBean.getBackside()).into(img_attachment2);
            img_attachment2.setBackground(null);
          }

          setSaveEnable();
        }

        if (progressLoading != null) {
          progressLoading.dismiss();
        }
      }

      @Override
      public void onError(String errorMsg) {
        if (progressLoading != null) {
          progressLoading.dismiss();
        }
      }
    };
    // The same type string selects the record here and is posted back as "type" when the user
    // saves.
    String endPoint = "/users/certificate?type=" + userVehicleInfoType;
    String requestUrl = AppConstant.BASE_URL + endPoint;
    getRequestData(requestUrl, response, true);
    if (progressLoading != null) {
      progressLoading.show();
    }
  }

  private void setSaveEnable() {
  }
}
