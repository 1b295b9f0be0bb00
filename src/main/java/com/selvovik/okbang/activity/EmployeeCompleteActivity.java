/*
 * Submits an employee's completion of a task: the text typed into editInfo plus any pictures
 * picked in the PostGiftUploadFragment. When there are pictures, the post menu item uploads them
 * first and turns the returned file names into one attachment string, then sends the completion
 * with the task id from EXTRA_TASK_ID. A progress dialog that cannot be cancelled covers the whole
 * chain. A successful completion sets RESULT_OK and closes the screen, while a failure from either
 * the upload or the completion goes to the inherited errorHandler.
 */
package com.selvovik.okbang.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvovik.okbang.R;
import com.selvovik.okbang.app.ApiManager;
import com.selvovik.okbang.app.BusinessException;
import com.selvovik.okbang.app.OkApp;
import com.selvovik.okbang.fragment.PostGiftUploadFragment;

import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EmployeeCompleteActivity extends RxBaseActivity {
    public static final String EXTRA_TASK_ID = "EXTRA_TASK_ID";

    PostGiftUploadFragment fragment;
    String taskId;

    @Bind(R.id.edit_info)
    EditText editInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_complete);
        ButterKnife.bind(this);

        taskId = getIntent().getStringExtra(EXTRA_TASK_ID);
        // Looks up the upload fragment declared in the layout; if it is missing, the post action
        // does nothing.
        fragment = (PostGiftUploadFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_upload);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the post-gift menu, whose action_post item starts the submission.
        getMenuInflater().inflate(R.menu.menu_post_gift, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_post) {
            // The text is read on the main thread now and captured, because the request chain runs
            // later on other threads.
            final String info = editInfo.getText().toString();

            if (fragment != null) {
                final String token = OkApp.getInstance().getToken();
                // Not cancelable, so the success and the error callback must dismiss it, and so
                // must a cancel at onDestroy.
                final ProgressDialog progressDialog = ProgressDialog.show(this, "正在提交", "等一会儿吧", true, false);
                // With no pictures the chain starts from a single null, so the completion request
                // gets null as its attachments.
                Observable<String> attachmentObservable = Observable.just(null);

                List<java.io.File> picFiles = fragment.getFiles();
                if (picFiles.size() > 0) {
                    Map<String, TypedFile> files = new HashMap<>();
                    for (java.io.File picFile : picFiles) {
                        // Each part is keyed by the file name plus "[]" and sent as image/png; two
                        // files with the same name share a key, so only the last of them is sent.
                        files.put(picFile.getName() + "[]", new TypedFile("image/png", picFile));
                    }

                    attachmentObservable = ApiManager.uploadPicture(token, files)
                            .map(new Func1<com.selvovik.okbang.pojo.Response<List<com.selvovik.okbang.pojo.File>>, String>() {
                                @Override
                                public String call(com.selvovik.okbang.pojo.Response<List<com.selvovik.okbang.pojo.File>> listResponse) {
                                    // A failed upload stops the chain with the server's info text,
                                    // so no completion is sent without its pictures, and their
                                    // copies stay for another try.
                                    if (!listResponse.isSuccessful()) {
                                        throw new BusinessException(listResponse.getInfo());
                                    }

                                    // drop the temporary upload copies from the cache directory
                                    java.io.File[] uploadCache = getCacheDir().listFiles(new FilenameFilter() {
                                        @Override
                                        public boolean accept(java.io.File dir, String filename) {
                                            return filename.startsWith("upload");
                                        }
                                    });
                                    for (java.io.File cacheFile : uploadCache) cacheFile.delete();

                                    // The names are joined with a trailing separator, so uploads
                                    // named a.png and b.png give "a.png;b.png;".
                                    String attachments = null;
                                    if (listResponse.isSuccessful()) {
                                        StringBuilder attachmentStringBuilder = new StringBuilder();
                                        for (com.selvovik.okbang.pojo.File file : listResponse.getData()) {
                                            attachmentStringBuilder.append(file.getName()).append(";");
                                        }
                                        attachments = attachmentStringBuilder.toString();
                                    }

                                    return attachments;
                                }
                            });
                }

                compositeSubscription.add(
                        attachmentObservable
                                .flatMap(new Func1<String, Observable<com.selvovik.okbang.pojo.Response>>() {
                                    @Override
                                    public Observable<com.selvovik.okbang.pojo.Response> call(String s) {
                                        return ApiManager.employeeCompleteGift(token, taskId, info, s);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnUnsubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        // Also runs when onDestroy cancels the request.
                                        progressDialog.dismiss();
                                    }
                                })
                                .subscribe(new Action1<com.selvovik.okbang.pojo.Response>() {
                                               @Override
                                               public void call(com.selvovik.okbang.pojo.Response response) {
                                                   progressDialog.dismiss();

                                                   if (response.isSuccessful()) {
                                                       // Sets RESULT_OK for a caller that waits on a
                                                       // result, then closes the screen.
                                                       setResult(RESULT_OK);
                                                       finish();
                                                   } else {
                                                       // An unsuccessful response is wrapped in a
                                                       // BusinessException with the server's info, so it is
                                                       // reported the same way as a failed upload.
                                                       errorHandler.call(new BusinessException(response.getInfo()));
                                                   }
                                               }
                                           }, new Action1<Throwable>() {
                                               @Override
                                               public void call(Throwable throwable) {
                                                   // Network errors, and the BusinessException from a
                                                   // failed upload, arrive here and are passed on after
                                                   // the dialog is closed.
                                                   progressDialog.dismiss();
                                                   errorHandler.call(throwable);
                                               }
                                           }
                                )
                );
            }
        }

        // Returns the base class's result for every item, action_post included.
        return super.onOptionsItemSelected(item);
    }
}
