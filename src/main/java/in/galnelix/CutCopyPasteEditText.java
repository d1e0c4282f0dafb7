package in.galnelix;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An EditText that reports cut, copy and paste from its text selection menu, so the post screens
 * can ask for a link preview as soon as something is pasted. The listener runs after the action
 * has been applied, so onPaste already sees the pasted text in getText().
 */
public class CutCopyPasteEditText extends AppCompatEditText {

    private OnCutCopyPasteListener mOnCutCopyPasteListener;

    public interface OnCutCopyPasteListener {
        void onCut();

        void onCopy();

        void onPaste();
    }

    public CutCopyPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCutCopyPasteListener(OnCutCopyPasteListener listener) {
        mOnCutCopyPasteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed = super.onTextContextMenuItem(id);
        if (mOnCutCopyPasteListener != null) {
            switch (id) {
                case android.R.id.cut:
                    mOnCutCopyPasteListener.onCut();
                    break;
                case android.R.id.copy:
                    mOnCutCopyPasteListener.onCopy();
                    break;
                case android.R.id.paste:
                case android.R.id.pasteAsPlainText:
                    // "Paste as plain text" (API 23+) is a paste as well.
                    mOnCutCopyPasteListener.onPaste();
                    break;
                default:
                    break;
            }
        }
        return consumed;
    }
}
