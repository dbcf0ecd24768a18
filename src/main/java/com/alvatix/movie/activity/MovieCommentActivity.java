/*
 * Lets a user rate a movie and write a comment about it, then posts both through MovieApi. When
 * the "extra_hascomment" extra is set, the user's existing comment is fetched and loaded into the
 * form. finish is overridden to ask for confirmation while unsent text exists. The committed flag
 * lets leave and the submit flow close the screen without that prompt.
 */
package com.alvatix.movie.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.entity.Comment;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.ToastUtil;

public class MovieCommentActivity extends BaseActivity {
	/**
	 * Once true, finish closes the screen without asking about unsent text.
	 */
	protected boolean committed;
	/**
	 * Taken from "extra_mid"; -1 when the extra is missing.
	 */
	long movieId;

	// Leaves without asking, as the confirm dialog's OK does
	static void leave(MovieCommentActivity activity) {
		activity.committed = true;
		activity.finish();
	}

	// Fills the form with an existing comment
	static void showComment(MovieCommentActivity activity, Comment comment) {
		((RatingBar) activity.findViewById(R.id.comment_rating)).setRating(comment.getRating());
		activity.commentEdit.setText(comment.getContent());
		// The cursor is placed after the loaded text so typing continues at its end.
		activity.commentEdit.setSelection(comment.getContent().length());
	}

	static void submitComment(MovieCommentActivity activity, String content, int rating) {
		activity.showCancelableProgress(false, true);
		UserAccount user = PrefsHelper.getUser(activity);
		// A stored user is required here, since its id and ticket are sent with the comment.
		new MovieApi(activity).sendMovieReply(activity.movieId, rating, content, user.getUserId(), user.getTicket())
				.postAsync(new CommentSubmitCallback(activity, user, content, rating));
	}

	/**
	 * Returns false and shows a toast when content is null or empty; any other text counts as
	 * valid.
	 */
	static boolean checkContent(MovieCommentActivity activity, String content) {
		boolean valid;
		if (TextUtils.isEmpty(content)) {
			ToastUtil.getInstance().show(activity, R.string.comment_empty_tip);
			valid = false;
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void finish() {
		// The prompt appears only while the text box holds something and nothing has been
		// committed; the dialog cannot be cancelled, so the user must choose.
		if (!committed && !TextUtils.isEmpty(commentEdit.getText().toString())) {
			AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.comment_cancel)
					.setNegativeButton(R.string.cancel, new DismissDialogListener(this))
					.setPositiveButton(R.string.ok, new CommentDialogListener(this)).create();
			dialog.show();
		} else {
			super.finish();
		}
	}

	EditText commentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		movieId = getIntent().getLongExtra("extra_mid", -1);
		String movieName = getIntent().getStringExtra("extra_movie_name");
		boolean hasComment = getIntent().getBooleanExtra("extra_hascomment", false);

		setTitle(movieName);

		TextView ratingTx = (TextView) findViewById(R.id.comment_rating_tx);
		final String[] ratingList = getResources().getStringArray(R.array.rating_text);
		// The label starts at the fifth entry of rating_text, so that array must have at least
		// five items.
		ratingTx.setText(ratingList[4]);

		RatingBar ratingAllstar = (RatingBar) findViewById(R.id.comment_rating);
		ratingAllstar.setOnRatingBarChangeListener(new CommentRatingChangeListener(this, ratingTx, ratingList));

		TextView contentLeft = (TextView) findViewById(R.id.comment_content_left);
		commentEdit = (EditText) findViewById(R.id.comment_content);

		View commitBtn = findViewById(R.id.comment_commit);
		commitBtn.setOnClickListener(new CommentSubmitClickListener(this, ratingAllstar));

		commentEdit.addTextChangedListener(new CommentTextWatcher(this, commitBtn, contentLeft));

		// Without a prior comment the form starts empty; otherwise the stored comment is requested
		// with the user's id and ticket.
		if (hasComment) {
			MovieApi movieApi = new MovieApi(this);
			movieApi.getMovieComments(movieId, PrefsHelper.getUserId(this), PrefsHelper.getUserTicket(this))
					.getAsync(new MovieCommentCallback(this));
		}
	}
}
