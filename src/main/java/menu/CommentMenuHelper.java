package menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanBase;
import com.a3733.gamebox.bean.cy.BeanComment;

import app.account.UserManager;
import app.api.ApiCallback;
import app.api.GameApi;
import util.ClipboardUtil;
import util.ToastUtil;

/**
 * 评论长按菜单：复制；自己的评论可删除。
 */
public class CommentMenuHelper {

    /** contentType 1 is the comment menu; which 1 means the comment was deleted. */
    public interface OnMenuItemClick {
        void onItemClick(int contentType, int which);
    }

    public static void show(Activity activity, BeanComment comment, OnMenuItemClick listener) {
        if (activity == null || activity.isFinishing() || comment == null) {
            return;
        }
        BeanUser user = comment.getUser();
        UserManager um = UserManager.getInstance();
        // Delete is offered only to the logged-in author. A comment with no user never offers it.
        boolean own = user != null && um.isLoggedIn() && TextUtils.equals(user.getUserId(), um.getUserId());
        String[] items = own ? new String[]{"复制", "删除"} : new String[]{"复制"};
        new AlertDialog.Builder(activity).setItems(items, (dialog, which) -> {
            // Item 0 is always copy. The only other item is delete, which appears only for the
            // user's own comments.
            if (which == 0) {
                ClipboardUtil.copy(activity, comment.getContent());
                ToastUtil.show(activity, "已复制");
                return;
            }
            // A failed delete reports nothing. Only a successful delete reaches the listener, as
            // (1, 1). The activity is not checked again before the request starts.
            GameApi.getInstance().deleteComment(activity, comment.getSourceId(), comment.getCommentId(),
                    new ApiCallback<JBeanBase>() {
                        @Override
                        public void onOk(JBeanBase bean) {
                            if (listener != null) {
                                listener.onItemClick(1, 1);
                            }
                        }

                        @Override
                        public void onNg(int errCode, String errMsg) {
                        }
                    });
        }).show();
    }
}
