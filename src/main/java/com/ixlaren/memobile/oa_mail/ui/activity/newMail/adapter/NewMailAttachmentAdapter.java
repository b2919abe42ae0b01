/*
 * Shows the attachments of a new mail as a list of single-type rows, each with a delete action
 * that reports the tapped row's holder to an optional listener. Adding items first filters the
 * incoming list against the current items by file path, and only then does the base adapter append
 * them. Both read methods hand back clones of the stored beans rather than the beans themselves.
 */
package com.ixlaren.memobile.oa_mail.ui.activity.newMail.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixlaren.memobile.adapter.headFootAdapter.HeadFootAdapter;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.bean.FileInfoBean;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.holder.NewMailAttachmentBaseHolder;
import com.ixlaren.memobile.oa_mail.ui.activity.newMail.holder.NewMailAttachmentHolder;
import com.ixlaren.memobile.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.ixlaren.memobile.oa_mail.ui.activity.newMail.adapter
 * @Description: 新建邮件的附件adapter
 */
public class NewMailAttachmentAdapter extends HeadFootAdapter<NewMailAttachmentBaseHolder, FileInfoBean> {

  /**
   * May be null, in which case taps on delete are ignored.
   */
  private DeleteListener mDeleteListener;

  public NewMailAttachmentAdapter(Context context, List<FileInfoBean> itemList, @Nullable DeleteListener deleteListener) {
    super(context, itemList);
    mDeleteListener = deleteListener;
  }

  @Override
  protected NewMailAttachmentBaseHolder buildItemHolder(int itemViewType, Context context) {
    return new NewMailAttachmentHolder(context);
  }

  @Override
  protected void fillItemViewHolder(NewMailAttachmentBaseHolder holder, FileInfoBean bean) {
    holder.fillContent(bean);
    // The listener is rebound on every fill, so it reports the holder currently showing the row
    // rather than a fixed position.
    holder.setDeleteListener(v -> {
      if (mDeleteListener != null) {
        mDeleteListener.onDelete(holder);
      }
    });
  }

  @Override
  protected int buildItemViewType(int position) {
    return 0;
  }

  public interface DeleteListener {
    void onDelete(NewMailAttachmentBaseHolder holder);

  }

  @Override
  public void addItemList(List<FileInfoBean> itemList) {
    // Two beans count as equal only when the incoming one has a non-null path equal to the
    // existing one's. A bean without a path is never matched.
    ListUtil.removeEquals(itemList, mItemList, (target, contrast) -> {
      String targetLocalPath = target.getFilePath();
      String contrastLocalPath = contrast.getFilePath();
      return targetLocalPath != null && targetLocalPath.equals(contrastLocalPath);
    });
    super.addItemList(itemList);
  }

  public List<FileInfoBean> getItemList() {
    List<FileInfoBean> copyItemList = new ArrayList<>();
    for (FileInfoBean oriBean : mItemList) {
      // A bean whose clone comes back null is left out, so the returned list can be shorter than
      // the adapter's.
      FileInfoBean copyBean = oriBean.clone();
      if (copyBean != null) {
        copyItemList.add(copyBean);
      }
    }
    return copyItemList;
  }

  public <T> List<T> buildListFromItemList(Converter<T> converter) {
    List<T> convertList = new ArrayList<>();
    for (FileInfoBean item : mItemList) {
      FileInfoBean copyBean = item.clone();
      if (copyBean != null) {
        convertList.add(converter.convert(copyBean));
      }
    }
    return convertList;
  }

  public interface Converter<T> {
    T convert(@NonNull FileInfoBean bean);
  }
}
