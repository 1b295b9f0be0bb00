/*
 * Shows the signed-in user's profile header, a two-tab pager, and a way to replace the avatar.
 * onCreate binds views, restores the pending camera file, fills the header from the stored account
 * and refreshes it from the server, then builds the pager and the avatar options dialog. An avatar
 * change runs through activity results: a camera capture or gallery pick goes into a square crop
 * in the cache directory, and the crop is decoded at 128 by 128, written as PNG and uploaded. A
 * successful upload shows the new image, posts an AvatarUpdatedEvent and saves the new name in the
 * stored account. The activity listens on the event bus only between onResume and onPause.
 */
package com.selvovik.okbang.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.selvovik.okbang.R;
import com.selvovik.okbang.app.AccountHelper;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.BusProvider;
import com.selvovik.okbang.app.BusinessException;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.app.Util;
import com.selvovik.okbang.event.AvatarUpdatedEvent;
import com.selvovik.okbang.event.NicknameUpdatedEvent;
import com.selvovik.okbang.fragment.MoneyFragment;
import com.selvovik.okbang.fragment.ProfileFragment;
import com.selvovik.okbang.fragment.RxBaseFragmentV4;
import com.selvovik.okbang.pojo.Response;
import com.selvovik.okbang.pojo.User;
import com.soundcloud.android.crop.Crop;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import retrofit.mime.TypedFile;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MeActivity extends RxBaseActivity {

	@Bind(R.id.tab_layout) TabLayout tabLayout;
	@Bind(R.id.img_avatar) CircleImageView avatar;
	@Bind(R.id.toolbar) Toolbar toolbar;
	@Bind(R.id.view_pager) ViewPager viewPager;
	@Bind(R.id.nickname_text) TextView nicknameText;
	@Bind(R.id.doing) TextView doingView;
	@Bind(R.id.done) TextView doneView;
	@Bind(R.id.collapsing_toolbar_layout) CollapsingToolbarLayout collapsingToolbarLayout;

	FragmentPagerAdapter fragmentPagerAdapter;
	/**
	 * Built once in onCreate and shown again on each avatar click.
	 */
	Dialog avatarOptionsDialog;
	/**
	 * The stored account user at load time. The first pager page reads its score, and the server
	 * refresh in loadProfile updates only the header, leaving this field unchanged.
	 */
	User user;

	private static final int REQUEST_IMAGE_CAPTURE = 0;

	/**
	 * File the camera writes into. It survives recreation through onSaveInstanceState and is
	 * deleted when replaced or when the activity is finally destroyed.
	 */
	File photoFile = null;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		ButterKnife.bind(this);
		// The camera may answer a recreated screen, which reads the file it was given.
		if (savedInstanceState != null) {
			photoFile = (File) savedInstanceState.getSerializable("photoFile");
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(null);

		// Has to run before initFragmentPagerAdapter, because the first page reads the user's
		// score.
		loadProfile();

		initFragmentPagerAdapter();
		coordinateTabLayoutAndViewPager(fragmentPagerAdapter);

		avatarOptionsDialog = new AlertDialog.Builder(this).setTitle("更换头像").setItems(getResources().getStringArray(
				R.array.avatar_options), onAvatarOptionsClickListener).create();
	}

	private void initFragmentPagerAdapter() {
		fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
			final String[] mTitles = {"我的财富", "个人资料"};

			@Override public int getCount() {
				return mTitles.length;
			}

			// No cache is kept here because FragmentPagerAdapter reuses fragments it has already
			// added and calls getItem only when a position has none. Position 0 gets a
			// MoneyFragment from the score parsed as a float (for example "12.5" gives 12.5), and
			// any other position gets a ProfileFragment.
			@Override public Fragment getItem(int position) {

				RxBaseFragmentV4 fragment;
				switch (position) {
					case 0:
						fragment = MoneyFragment.newInstance(Float.parseFloat(user.getScore()));
						break;
					default:
						fragment = new ProfileFragment();
						break;
				}
				return fragment;
			}

			@Override public CharSequence getPageTitle(int position) {
				return mTitles[position];
			}
		};
	}

	private void coordinateTabLayoutAndViewPager(FragmentPagerAdapter fragmentPagerAdapter) {
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		// setTabsFromPagerAdapter makes one tab per page and takes each tab's text from
		// getPageTitle, which reads mTitles.
		tabLayout.setTabsFromPagerAdapter(fragmentPagerAdapter);
		tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
	}

	private void loadProfile() {
		user = AccountHelper.getInstance().getUser();
		// The cached account is drawn first so the header has content while the request runs.
		updateUI(user);
		// The request runs on the io scheduler and its result is handled on the main thread. It is
		// held in compositeSubscription from the base activity.
		compositeSubscription.add(ApiManager.getProfile(OkApp.getInstance().getToken())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Response<User>>() {
					@Override public void call(Response<User> userResponse) {
						if (userResponse.isSuccessful()) {
							updateUI(userResponse.getData());
						} else {
							// An unsuccessful response becomes a BusinessException carrying the
							// server's info text and goes to the same handler as network errors.
							errorHandler.call(new BusinessException(userResponse.getInfo()));
						}
					}
				}, errorHandler));
	}

	private void updateUI(User user) {
		// A null user is ignored, so the header keeps whatever it showed before.
		if (user != null) {
			String nickname = user.getUserNicename();
			nicknameText.setText(nickname);
			// The stored avatar value is turned into a URL by Util.getFileUrl; dontAnimate turns
			// off Glide's crossfade from the placeholder.
			String avatarUrl = Util.getFileUrl(user.getAvatar());
			Glide.with(this)
					.load(avatarUrl)
					.placeholder(R.drawable.avatar_placeholder)
					.dontAnimate()
					.into(avatar);

			String doing = user.getGiftExcution();
			String done = user.getGiftCompletion();
			doingView.setText(doing);
			doneView.setText(done);
		}
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_me, menu);
		return true;
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		if (item.getItemId() == android.R.id.home) {

			// Up navigation finishes this activity, running any shared-element return transition,
			// instead of starting a parent activity.
			supportFinishAfterTransition();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@OnClick(R.id.img_avatar)
	public void onAvatarClick(View view) {
		avatarOptionsDialog.show();
	}

	DialogInterface.OnClickListener onAvatarOptionsClickListener = new DialogInterface.OnClickListener() {

		@Override public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case 0: // capture
					Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// resolveActivity returns null when no app can handle the capture intent, and
					// then nothing happens.
					if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
						File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
						// A new capture replaces the file of the one before.
						if (photoFile != null) {
							photoFile.delete();
						}
						try {
							photoFile = File.createTempFile("OKBANG_AVATAR", ".jpg", storageDir);
						} catch (IOException e) {
							e.printStackTrace();
						}

						if (photoFile != null) {
							// With EXTRA_OUTPUT the camera writes its image to this file, which is
							// why the capture result is later read from photoFile instead of from
							// the returned intent.
							imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
							startActivityForResult(imageCaptureIntent, REQUEST_IMAGE_CAPTURE);
						}
					}
					break;
				case 1: // choose
					// The picker's result comes back to onActivityResult with Crop.REQUEST_PICK.
					Crop.pickImage(MeActivity.this);
					break;
			}
		}
	};

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Flow: a picked or captured image goes to cropping, and a successful crop is
			// uploaded. A crop that fails is shown by handleCrop.
			if (requestCode == Crop.REQUEST_PICK) {
				beginCrop(data.getData());
			} else if (requestCode == REQUEST_IMAGE_CAPTURE) {
				beginCrop(Uri.fromFile(photoFile));
			} else if (requestCode == Crop.REQUEST_CROP) {
				handleCrop(resultCode, data);
			}
		} else if (requestCode == Crop.REQUEST_CROP) {
			// Crop results that are not OK are still passed on, so handleCrop can show a crop
			// error. A cancelled crop matches neither branch there and does nothing.
			handleCrop(resultCode, data);
		}
	}

	private void beginCrop(Uri source) {

		// Every crop writes to the same fixed file in the cache directory and overwrites the
		// previous output.
		Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));

		// asSquare locks the crop to a 1:1 ratio, and the result returns to onActivityResult with
		// Crop.REQUEST_CROP.
		Crop.of(source, destination)
				.asSquare()
				.start(this, Crop.REQUEST_CROP);
	}

	private void handleCrop(int resultCode, Intent result) {
		if (resultCode == RESULT_OK) {
			try {
				// The crop output is decoded with 128 by 128 passed as the size. If the file is
				// not found, the error is only logged and nothing is uploaded.
				final Bitmap bitmap = Util.decodeUri(Crop.getOutput(result), this, 128, 128);
				uploadAvatar(bitmap);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else if (resultCode == Crop.RESULT_ERROR) {
			Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void uploadAvatar(Bitmap bitmap) {
		try {
			// The bitmap goes into a new temporary PNG in the external cache. PNG is lossless, so
			// compress ignores the quality value 80.
			File file = File.createTempFile("upload_", ".png", getExternalCacheDir());
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 80, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();
			// TypedFile sends the written file with the image/png MIME type in the upload request.
			TypedFile processedImage = new TypedFile("image/png", file);
			compositeSubscription.add(ApiManager.uploadAvatar(OkApp.getInstance().getToken(), processedImage)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Action1<Response<com.selvovik.okbang.pojo.File>>() {
						@Override public void call(Response<com.selvovik.okbang.pojo.File> avatarResponse) {
							// The server's info text is shown whether or not the upload succeeded.
							Toast.makeText(MeActivity.this, avatarResponse.getInfo(), Toast.LENGTH_SHORT).show();
							if (avatarResponse.isSuccessful()) {
								Glide.with(MeActivity.this)
										.load(avatarResponse.getData().getUrl())
										.dontAnimate()
										.into(avatar);
								// Subscribers get only the stored file name, while this screen
								// loads the returned URL directly.
								BusProvider.getInstance().post(new AvatarUpdatedEvent(avatarResponse.getData().getName()));

								// persist the new avatar
								AccountHelper accountHelper = AccountHelper.getInstance();
								// The name is stored rather than the URL, which matches updateUI
								// passing the avatar through Util.getFileUrl.
								accountHelper.getUser().setAvatar(avatarResponse.getData().getName());
								accountHelper.write(MeActivity.this);

							}
						}
					}, errorHandler));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Subscribe public void onNicknameUpdated(NicknameUpdatedEvent nicknameUpdatedEvent) {
		// setText is skipped when the header already shows the posted nickname.
		if (!nicknameText.getText().toString().equals(nicknameUpdatedEvent.getNickname())) {
			nicknameText.setText(nicknameUpdatedEvent.getNickname());
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// Registered only while resumed, so nickname events posted while the screen is paused do
		// not reach it.
		BusProvider.getInstance().register(this);
	}

	@Override protected void onPause() {
		super.onPause();
		BusProvider.getInstance().unregister(this);
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera file so onCreate can restore it if the activity is recreated while the
		// camera is open.
		outState.putSerializable("photoFile", photoFile);
	}

	@Override protected void onDestroy() {
		// Deletes the last camera file when the screen is destroyed, unless it is only recreated.
		if (photoFile != null && !isChangingConfigurations()) {
			photoFile.delete();
		}
		super.onDestroy();
	}
}
