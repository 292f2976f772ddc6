/*
 * Collects notification settings in a Builder and turns them into a platform Notification through
 * NotificationImpl. Alongside it sit a text style that attaches to the builder and an action type
 * for buttons. Builder writes some values straight onto its own Notification (icon, when, ticker,
 * sound, flags) and keeps the rest in fields for NotificationImpl to read. Each text setter caps
 * its input at 5120 characters. Style and Builder refer to each other, and setStyle and setBuilder
 * keep that link two-way without looping.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationCompat {
    
    public static class Builder {
        public String category;
        public Bundle extras;
        public Notification publicVersion;
        public RemoteViews contentView;
        public RemoteViews bigContentView;
        public RemoteViews headsUpContentView;
        public String shortcutId;
        public long timeout;
        public CharSequence contentTitle;
        public CharSequence contentText;
        public PendingIntent contentIntent;
        public PendingIntent fullScreenIntent;
        public RemoteViews tickerView;
        public Bitmap largeIcon;
        public CharSequence contentInfo;
        public int number;
        public boolean useChronometer;
        public Style style;
        public CharSequence subText;
        public CharSequence[] remoteInputHistory;
        public int progressMax;
        public int progress;
        public boolean progressIndeterminate;
        public String groupKey;
        public boolean groupSummary;
        public String sortKey;
        public boolean colorized;
        public boolean colorizedSet;
        public ArrayList<NotificationAction> actions = new ArrayList<>();
        public ArrayList<NotificationAction> invisibleActions = new ArrayList<>();
        public boolean showWhen = true;
        public boolean onlyAlertOnce = false;
        public int color = 0;
        public int visibility = 0;
        public int badgeIcon = 0;
        public int groupAlertBehavior = 0;
        /**
         * The Notification that setters write into directly; build() hands the whole builder,
         * including it, to NotificationImpl.
         */
        public Notification notification = new Notification();
        public Context context;
        public String channelId;
        public int iconLevel;
        @Deprecated
        public ArrayList<String> people;

        @Deprecated
        public Builder(Context context) {
            this(context, null);
        }

        /**
         * Stamps when with the current time at construction, so setWhen is needed only for another
         * time; audioStreamType starts at -1, the same value setSound writes.
         */
        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            this.notification.when = System.currentTimeMillis();
            this.notification.audioStreamType = -1;
            this.iconLevel = 0;
            this.people = new ArrayList<>();
        }

        /**
         * Returns null and sequences of up to 5120 characters unchanged; a longer one is cut to
         * its first 5120, e.g. a 6000-character title keeps indices 0 to 5119.
         */
        public static CharSequence limitText(CharSequence charSequence) {
            if (charSequence == null || charSequence.length() <= 5120) {
                return charSequence;
            }
            return charSequence.subSequence(0, 5120);
        }

        /**
         * true ORs the mask into flags; false ANDs with mask ^ -1, which equals ~mask, so e.g.
         * mask 16 clears only that bit and leaves bit 2 as it was.
         */
        public final void setFlag(int mask, boolean value) {
            if (value) {
                Notification notification = this.notification;
                notification.flags |= mask;
            } else {
                Notification notification2 = this.notification;
                notification2.flags &= mask ^ -1;
            }
        }

        public Builder setSmallIcon(int icon) {
            this.notification.icon = icon;
            return this;
        }

        public Builder setContentTitle(CharSequence charSequence) {
            this.contentTitle = limitText(charSequence);
            return this;
        }

        public Builder setContentText(CharSequence charSequence) {
            this.contentText = limitText(charSequence);
            return this;
        }

        /**
         * Stores or clears flag bit 2 through setFlag, leaving the other flag bits untouched.
         */
        public Builder setOngoing(boolean ongoing) {
            setFlag(2, ongoing);
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            this.onlyAlertOnce = onlyAlertOnce;
            return this;
        }

        public Builder setIconLevel(int level) {
            this.iconLevel = level;
            return this;
        }

        /**
         * Stores or clears flag bit 16 through setFlag.
         */
        public Builder setAutoCancel(boolean autoCancel) {
            setFlag(16, autoCancel);
            return this;
        }

        /**
         * The identity check ends the mutual calls: style.setBuilder calls setStyle back, which
         * finds this.style already equal and returns. Passing null only clears this side; the old
         * style keeps its builder reference.
         */
        public Builder setStyle(Style style) {
            if (this.style != style) {
                this.style = style;
                if (this.style != null) {
                    this.style.setBuilder(this);
                }
            }
            return this;
        }

        public Builder setTicker(CharSequence charSequence) {
            this.notification.tickerText = limitText(charSequence);
            return this;
        }

        /**
         * Resets audioStreamType each time; on API 21 and up it also builds audio attributes from
         * content type 4 and usage 5.
         */
        public Builder setSound(Uri uri) {
            this.notification.sound = uri;
            this.notification.audioStreamType = -1;
            if (Build.VERSION.SDK_INT >= 21) {
                this.notification.audioAttributes = new AudioAttributes.Builder().setContentType(4).setUsage(5).build();
            }
            return this;
        }

        public Builder setContentIntent(PendingIntent pendingIntent) {
            this.contentIntent = pendingIntent;
            return this;
        }

        public Builder setWhen(long when) {
            this.notification.when = when;
            return this;
        }

        /**
         * Each call appends, with no replacing or deduplication; the three-argument action
         * constructor supplies the remaining defaults.
         */
        public Builder addAction(int icon, CharSequence charSequence, PendingIntent pendingIntent) {
            this.actions.add(new NotificationAction(icon, charSequence, pendingIntent));
            return this;
        }

        /**
         * Creates the Bundle on first call; later calls return the same Bundle, so callers can put
         * values into it directly.
         */
        public Bundle getExtras() {
            if (this.extras == null) {
                this.extras = new Bundle();
            }
            return this.extras;
        }

        /**
         * Each call creates a new NotificationImpl from the builder's state at that moment.
         */
        public Notification build() {
            return new NotificationImpl(this).build();
        }
    }

    public static class NotificationAction {
        public final RemoteInput[] dataOnlyRemoteInputs;
        public int icon;
        public PendingIntent actionIntent;
        public boolean showsUserInterface;
        public final int semanticAction;
        public boolean allowGeneratedReplies;

        public CharSequence title;


        public final Bundle extras;
        public final RemoteInput[] remoteInputs;

        public NotificationAction(int icon, CharSequence title, PendingIntent actionIntent) {
            // Defaults: an empty Bundle, no remote inputs of either kind, generated replies
            // allowed, semantic action 0, and a visible user interface.
            this(icon, title, actionIntent, new Bundle(), null, null, true, 0, true);
        }

        /**
         * A null extras argument is replaced by a new Bundle, so getExtras never returns null; the
         * title is capped by limitText like the builder's texts.
         */
        public NotificationAction(int icon, CharSequence title, PendingIntent actionIntent, Bundle extras, RemoteInput[] remoteInputs, RemoteInput[] dataOnlyRemoteInputs, boolean allowGeneratedReplies, int semanticAction, boolean showsUserInterface) {
            this.showsUserInterface = true;
            this.icon = icon;
            this.title = Builder.limitText(title);
            this.actionIntent = actionIntent;
            if (extras == null) {
                extras = new Bundle();
            }
            this.extras = extras;
            this.remoteInputs = remoteInputs;
            this.dataOnlyRemoteInputs = dataOnlyRemoteInputs;
            this.allowGeneratedReplies = allowGeneratedReplies;
            this.semanticAction = semanticAction;
            this.showsUserInterface = showsUserInterface;
        }

        public int getIcon() {
            return this.icon;
        }

        public CharSequence getTitle() {
            return this.title;
        }

        public PendingIntent getActionIntent() {
            return this.actionIntent;
        }

        public Bundle getExtras() {
            return this.extras;
        }

        public boolean isAllowGeneratedReplies() {
            return this.allowGeneratedReplies;
        }

        public RemoteInput[] getRemoteInputs() {
            return this.remoteInputs;
        }

        public RemoteInput[] getDataOnlyRemoteInputs() {
            return this.dataOnlyRemoteInputs;
        }

        public int getSemanticAction() {
            return this.semanticAction;
        }

        public boolean isShowsUserInterface() {
            return this.showsUserInterface;
        }
    }
    /**
     * Reads the extras field on API 19 and up, uses ExtrasCompat on 16 to 18, and returns null
     * below 16, which callers must handle.
     */
    public static Bundle getExtras(Notification notification) {
        if (Build.VERSION.SDK_INT >= 19) {
            return notification.extras;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            return ExtrasCompat.getExtras(notification);
        }
        return null;
    }
    public static class BigTextStyle extends Style {
        public CharSequence bigText;

        public BigTextStyle setBigText(CharSequence charSequence) {
            this.bigText = Builder.limitText(charSequence);
            return this;
        }

        /**
         * On API 16 and up, builds a platform BigTextStyle on the wrapped Notification.Builder
         * with the style's title and big text, either of which may be null. The summary is added
         * only when summarySet is true. Below 16 nothing happens.
         */
        @Override
        public void apply(NotificationBuilder notificationBuilder) {
            if (Build.VERSION.SDK_INT >= 16) {
                Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(notificationBuilder.getBuilder()).setBigContentTitle(this.contentTitle).bigText(this.bigText);
                if (this.summarySet) {
                    bigTextStyle.setSummaryText(this.summaryText);
                }
            }
        }
    }
    /**
     * summarySet starts false and gates the summary text in apply.
     */
    public static abstract class Style {
        public boolean summarySet = false;
        public Builder builder;
        public CharSequence contentTitle;
        public CharSequence summaryText;
        public Style() {
        }
        /**
         * Same identity guard as setStyle: the first call sets this side and calls setStyle, whose
         * return call finds builder already set and stops.
         */
        public void setBuilder(Builder builder) {
            if (this.builder != builder) {
                this.builder = builder;
                if (this.builder != null) {
                    this.builder.setStyle(this);
                }
            }
        }
        /**
         * This and the next two view hooks return null unless a subclass overrides them.
         */
        public RemoteViews makeBigContentView(NotificationBuilder notificationBuilder) {
            return null;
        }

        public RemoteViews makeContentView(NotificationBuilder notificationBuilder) {
            return null;
        }

        public RemoteViews makeHeadsUpContentView(NotificationBuilder notificationBuilder) {
            return null;
        }

        public abstract void apply(NotificationBuilder notificationBuilder);

        public void restoreFromExtras(Bundle bundle) {
        }


    }
}
