package in.galnelix;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colours every match of the added patterns in a TextView's current text, such as #hashtags and
 * web links. A pattern added with a listener also becomes clickable, and a tap reports the whole
 * matched text, for example "#summer" with its '#'. into() works on the text the view already
 * shows and keeps its existing spans, so a second builder on the same view (the feeds apply
 * hashtags first and links second) adds to the first one's spans. Callers must set the text
 * before calling into().
 */
public class PatternEditableBuilder {

    private final ArrayList<PatternItem> patternItems = new ArrayList<>();

    public interface SpannableClickedListener {
        void onSpanClicked(String text);
    }

    /**
     * Matches are only coloured; they do not react to taps.
     */
    public PatternEditableBuilder addPattern(Pattern pattern, int textColor) {
        return addPattern(pattern, textColor, null);
    }

    public PatternEditableBuilder addPattern(Pattern pattern, int textColor, SpannableClickedListener listener) {
        patternItems.add(new PatternItem(pattern, textColor, listener));
        return this;
    }

    public void into(TextView textView) {
        SpannableStringBuilder text = new SpannableStringBuilder(textView.getText());
        boolean hasClickableSpan = false;
        for (PatternItem item : patternItems) {
            Matcher matcher = item.pattern.matcher(text);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // An empty match has nothing to colour or tap.
                if (start == end) {
                    continue;
                }
                Object span;
                if (item.listener != null) {
                    if (insideClickSpan(text, start, end)) {
                        continue;
                    }
                    removeClickSpansWithin(text, start, end);
                    span = new PatternClickSpan(matcher.group(), item.textColor, item.listener);
                    hasClickableSpan = true;
                } else {
                    span = new ForegroundColorSpan(item.textColor);
                }
                text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
        // Taps only reach the clickable spans through LinkMovementMethod.
        if (hasClickableSpan && !(textView.getMovementMethod() instanceof LinkMovementMethod)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * A tap can only go to one span, so where clickable matches nest, the longer one wins: a
     * match inside an existing clickable match is skipped, and a longer match replaces those it
     * contains. For example, the "#top" in "http://a.com/page#top" stays part of the link.
     */
    private static boolean insideClickSpan(Spanned text, int start, int end) {
        for (PatternClickSpan span : text.getSpans(start, end, PatternClickSpan.class)) {
            if (text.getSpanStart(span) <= start && text.getSpanEnd(span) >= end) {
                return true;
            }
        }
        return false;
    }

    private static void removeClickSpansWithin(SpannableStringBuilder text, int start, int end) {
        for (PatternClickSpan span : text.getSpans(start, end, PatternClickSpan.class)) {
            if (text.getSpanStart(span) >= start && text.getSpanEnd(span) <= end) {
                text.removeSpan(span);
            }
        }
    }

    private static class PatternItem {

        final Pattern pattern;
        final int textColor;
        final SpannableClickedListener listener;

        PatternItem(Pattern pattern, int textColor, SpannableClickedListener listener) {
            this.pattern = pattern;
            this.textColor = textColor;
            this.listener = listener;
        }
    }

    /**
     * Draws the match in the pattern's colour without an underline and hands the matched text to
     * the listener on a tap.
     */
    private static class PatternClickSpan extends ClickableSpan {

        private final String matchedText;
        private final int textColor;
        private final SpannableClickedListener listener;

        PatternClickSpan(String matchedText, int textColor, SpannableClickedListener listener) {
            this.matchedText = matchedText;
            this.textColor = textColor;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onSpanClicked(matchedText);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(textColor);
            ds.setUnderlineText(false);
        }
    }
}
