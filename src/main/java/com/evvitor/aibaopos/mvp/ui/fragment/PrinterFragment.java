/*
 * Builds the printer settings screen, which loads print options from several stores into switches,
 * text fields and two image previews, then writes each change back. bindViews fills the copy-count
 * fields and saves them on every edit. onCreate makes the writer that the switch listeners use.
 * initView loads the remaining values and reads the takeout flags on a background task, attaching
 * those switches' listeners only after their initial state is set. Tapping an image preview opens
 * a picker, and the result is scaled, shown and saved as a PNG; roll rows, header and footer text
 * and font size are saved only in onDestroyView.
 */
package com.evvitor.aibaopos.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import com.evvitor.aibaopos.R;
import com.evvitor.aibaopos.base.MyFragment;
import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.aibaopos.storage.sql.dao.read.POS_StoreParamRead;
import com.evvitor.aibaopos.storage.sql.dao.write.POS_StoreParamWrite;
import com.evvitor.aibaopos.utils.C;
import com.evvitor.baselibrary.util.SPUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrinterFragment extends MyFragment {

	/**
	 * 外卖客户联
	 */
	private Switch mSw_takeoutCust;
	/**
	 * 外卖客服联
	 */
	private Switch mSw_takeoutPri;
	/**
	 * 外卖标签
	 */
	private Switch mSw_takeoutLabel;
	/**
	 * 外卖厨房
	 */
	private Switch mSw_takeoutKitchen;
	/**
	 * 美团用户标识二维码
	 */
	private Switch mSwitch_showMeituanIdBarcode;
	/**
	 * 打客户联
	 */
	private Switch mSw_orderCust;
	/**
	 * 退货联
	 */
	private Switch mSw_returnKitchen;
	/**
	 * 卷筒打印机后几行
	 */
	private EditText mEt_rollnRows;
	/**
	 * 小票抬头
	 */
	private EditText mEt_Receipts_head;
	/**
	 * 小票抬尾
	 */
	private EditText mEt_Receipts_tail;
	/**
	 * 打印字体大小
	 */
	private EditText et_printTextSize ;
	/**
	 * 图片头
	 */
	private ImageView mIv_Receipts_head;
	/**
	 * Persists, through Sp, whether the stored header picture is used; it does not touch the image
	 * file.
	 */
	private Switch mSwitch_Receipts_head;
	/**
	 * 图片尾
	 */
	private ImageView mIv_Receipts_tail;
	/**
	 * Persists, through Sp, whether the stored footer picture is used, independently of the file
	 * at C.PATH_ReceiptsPicTail.
	 */
	private Switch mSwitch_Receipts_tail;

	/**
	 * Mirrors the in-memory flag C.isReceiptPrinter; a change also updates Sp and sends a local
	 * broadcast.
	 */
	private Switch switch_printReceipt;
	private Switch mSwitch_ticket_retail;
	private Switch mSwitch_ticket_finish_return;
	/**
	 * The sales and handover copy counts are stored as raw text on every keystroke, with no
	 * numeric check here.
	 */
	private EditText copiesSales;
	private EditText copiesHandover;

	/**
	 * Created in onCreate and shared by all listeners that write store parameters, so it must
	 * exist before any of them fires.
	 */
	private POS_StoreParamWrite paramWrite;

	/**
	 * Request codes 1 and 2, passed to the picker and compared in onActivityResult to decide which
	 * image and path the result belongs to.
	 */
	private int IV_RECEIPTS_HEAD = 1;
	private int IV_RECEIPTS_TAIL = IV_RECEIPTS_HEAD + 1;

	@Override
	public void bindViews() {
		mSw_takeoutCust = (Switch) findViewById(R.id.sw_takeout_cust);
		mSw_takeoutPri = (Switch) findViewById(R.id.sw_takeout_pri);
		mSw_takeoutLabel = (Switch) findViewById(R.id.sw_takeout_label);
		mSw_takeoutKitchen = (Switch) findViewById(R.id.sw_takeout_kitchen);
		mSwitch_showMeituanIdBarcode = (Switch) findViewById(R.id.switch_show_meituan_id_barcode);
		mSw_orderCust = (Switch) findViewById(R.id.sw_order_cust);
		mSw_returnKitchen = (Switch) findViewById(R.id.sw_return_kitchen);
		mEt_rollnRows = (EditText) findViewById(R.id.txt_comm_roll_rows);
		mEt_Receipts_head = (EditText) findViewById(R.id.et_Receipts_head);
		mEt_Receipts_tail = (EditText) findViewById(R.id.et_Receipts_tail);
		et_printTextSize = (EditText) findViewById(R.id.et_printTextSize);
		mIv_Receipts_head = (ImageView) findViewById(R.id.iv_Receipts_head);
		mSwitch_Receipts_head = (Switch) findViewById(R.id.switch_Receipts_head);
		mIv_Receipts_tail = (ImageView) findViewById(R.id.iv_Receipts_tail);
		mSwitch_Receipts_tail = (Switch) findViewById(R.id.switch_Receipts_tail);
		switch_printReceipt = (Switch) findViewById(R.id.switch_printReceipt);
		mSwitch_ticket_retail = (Switch) findViewById(R.id.switch_ticket_retail);
		mSwitch_ticket_finish_return = (Switch) findViewById(R.id.switch_ticket_finish_return);
		copiesSales = (EditText) findViewById(R.id.copies_sales);
		copiesHandover = (EditText) findViewById(R.id.copies_handover);

		// The text is set before the watchers are added, so filling in stored values does not
		// write them straight back.
		copiesSales.setText(Sp.getCopiesSales());
		copiesHandover.setText(Sp.getCopiesHandover());

		copiesSales.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable editable) {
				// Saves the field as typed, so an empty field stores an empty string.
				Sp.setCopiesSales(copiesSales.getText().toString());
			}
		});
		copiesHandover.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable editable) {
				Sp.setCopiesHandover( copiesHandover.getText().toString());
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paramWrite = new POS_StoreParamWrite();
	}

	@Override
	protected void initView() {
		setViewClick(mIv_Receipts_head, mIv_Receipts_tail);
        // These four text values are written back only in onDestroyView, not on each edit.
        mEt_rollnRows.setText(String.valueOf(Sp.getRollnRows()));
        mEt_Receipts_head.setText(Sp.getReceiptsHead());
		mEt_Receipts_tail.setText(Sp.getReceiptsTail());
		et_printTextSize.setText(String.valueOf(Sp.getPrintTextSize()));
		// The switch reads the in-memory flag, not Sp, so it shows whatever C.isReceiptPrinter
		// currently holds.
		switch_printReceipt.setChecked(C.isReceiptPrinter);
		//小票打印开关
		switch_printReceipt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Updates the in-memory flag first, then persists it, then broadcasts the new
				// value under the extra "data" to in-process receivers registered for this action.
				C.isReceiptPrinter = b;
				Sp.setReceiptPrinter(b);
				Intent intent = new Intent("com.evvitor.aibaopos.mvp.ui.fragment.MainGatheringFragment.ACTION_PRINT");
				intent.putExtra("data",b);
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
			}
		});
		mSwitch_ticket_retail.setChecked(C.ticket.isShowRetail);
		mSwitch_ticket_retail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean value) {
				// The in-memory flag changes only when the database write reports success; on
				// failure the switch stays toggled while C.ticket.isShowRetail keeps its old
				// value.
				if (paramWrite.showRetail(value)){
					C.ticket.isShowRetail = value;
				}
			}
		});

		// A preview appears only if a header picture was saved earlier by saveBitmap.
		if (new File(C.PATH_ReceiptsPicHead).exists()) {
			mIv_Receipts_head.setImageBitmap(BitmapFactory.decodeFile(C.PATH_ReceiptsPicHead));
		}
		mSwitch_Receipts_head.setChecked(Sp.isReceiptsPicHead());
		mSwitch_Receipts_head.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Sp.setReceiptsPicHead(isChecked);
			}
		});
		File file = new File(C.PATH_ReceiptsPicTail);
		if (file.exists()) {
			mIv_Receipts_tail.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		}
		mSwitch_Receipts_tail.setChecked(Sp.isReceiptsPicTail());
		mSwitch_Receipts_tail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Sp.setReceiptsPicTail(isChecked);
			}
		});

		// Reads the remaining flags off the main thread, holding them in the task's fields until
		// onPostExecute applies them.
		new AsyncTask<Void, Void, Void>() {

			private boolean isTakeoutCustomer;
			private boolean isTakeoutPrivate;
			private boolean isTakeoutLabel;
			private boolean isTakeoutKitchen;
			private boolean printMeituanIdBarcode;
			private boolean isPrintOrderReceiptCust;
			private boolean isPrintReturnKitchen;
			private boolean isPrintFinishTicketReturn;

			@Override
			protected Void doInBackground(Void... voids) {
				POS_StoreParamRead sys = new POS_StoreParamRead();
				// The takeout flags come from the store parameter table, while the Meituan barcode
				// and order and return flags come from Sp and SPUtils.
				isTakeoutCustomer = sys.isTakeoutCustomer();
				isTakeoutPrivate = sys.isTakeoutPrivate();
				isTakeoutLabel = sys.isTakeoutLabel();
				isTakeoutKitchen = sys.isTakeoutKitchen();
				printMeituanIdBarcode = Sp.getPrintMeituanIdBarcode();
				isPrintOrderReceiptCust = SPUtils.getIsPrintOrderReceiptCust();
				isPrintReturnKitchen = SPUtils.getIsPrintReturnKitchen();
				isPrintFinishTicketReturn = SPUtils.getIsPrintFinishTicketReturn();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// Runs on the main thread; setChecked is called while no listener is attached, so
				// loading the values triggers no writes.
				mSw_takeoutCust.setChecked(isTakeoutCustomer);
				mSw_takeoutPri.setChecked(isTakeoutPrivate);
				mSw_takeoutLabel.setChecked(isTakeoutLabel);
				mSw_takeoutKitchen.setChecked(isTakeoutKitchen);
				mSwitch_showMeituanIdBarcode.setChecked(printMeituanIdBarcode);
				mSw_orderCust.setChecked(isPrintOrderReceiptCust);
                mSw_returnKitchen.setChecked(isPrintReturnKitchen);
                mSwitch_ticket_finish_return.setChecked(isPrintFinishTicketReturn);

				mSw_takeoutCust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						paramWrite.setTakeoutCustomer(b);
					}
				});
				mSw_takeoutPri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						paramWrite.setTakeoutPrivate(b);
					}
				});
				mSw_takeoutLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						paramWrite.setTakeoutLabel(b);
					}
				});
				mSw_takeoutKitchen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						paramWrite.setTakeoutKitchen(b);
					}
				});
				mSwitch_showMeituanIdBarcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						// This flag is written to both Sp and the store parameter table, unlike
						// the other switches, which write to only one store.
						Sp.setPrintMeituanIdBarcode(b);
						paramWrite.setPrintMeituanIdBarcode(b);
					}
				});
				mSw_orderCust.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
						// These three switches persist only through SPUtils and do not change any
						// in-memory flag.
						SPUtils.setIsPrintOrderReceiptCust(isChecked);
					}
				});
				mSw_returnKitchen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
						SPUtils.setIsPrintReturnKitchen(isChecked);
					}
				});
				mSwitch_ticket_finish_return.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
						SPUtils.setIsPrintFinishTicketReturn(isChecked);
					}
				});

			}
		}.execute();


	}


	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_printer;
	}

	@Override
	public void onMultiClick(View v) {
		// Views are matched by identity; other clicks fall through to the base class.
		if (v == mIv_Receipts_head) {
			startActivityForResultImage(IV_RECEIPTS_HEAD);
		} else if (v == mIv_Receipts_tail) {
			startActivityForResultImage(IV_RECEIPTS_TAIL);
		} else {
			super.onMultiClick(v);
		}
	}

	private void startActivityForResultImage(int requestCode) {
		// The chooser offers GET_CONTENT for any image and adds a gallery pick as an extra initial
		// intent; the request code comes back to onActivityResult.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		Intent photoCamera = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		photoCamera.setType("image/*");
		Intent intent1 = Intent.createChooser(intent, "选择图片");
		Intent[] intents = {photoCamera};
		intent1.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		startActivityForResult(intent1, requestCode);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; a cancelled pick arrives here and is handled by setBmp's null
		// check on data.
		if (requestCode == IV_RECEIPTS_HEAD) {
			setBmp(data, mIv_Receipts_head, C.PATH_ReceiptsPicHead);
		} else if (requestCode == IV_RECEIPTS_TAIL) {
			setBmp(data, mIv_Receipts_tail, C.PATH_ReceiptsPicTail);
		}
	}


	/**
	 * 设置图片，并把图片保存的本地
	 *
	 * @param data      图片信息
	 * @param imageView 要赋值的imageView
	 * @param path      要保存到的本地地址
	 */
	private void setBmp(Intent data, ImageView imageView, String path) {
		if (data != null) {// 如果返回数据
			Uri uri = data.getData(); // 获得图片的uri
			try {
				Bitmap bm;
				// A FileNotFoundException from opening the URI skips display and saving; the
				// stream is closed in finally even if decoding throws.
				InputStream in = mActivity.getContentResolver().openInputStream(uri);
				try {
					bm = BitmapFactory.decodeStream(in);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Width is capped by setImgSize: a 1000-px-wide picture becomes 364 px wide with
				// its height scaled by the same 0.364, and that result is narrower than 384, so
				// the second call returns it unchanged.
				bm = setImgSize(bm, 364);
				bm = setImgSize(bm, 384);
				imageView.setImageBitmap(bm);
				// The returned path is ignored here, and the file at path is overwritten on each
				// pick.
				saveBitmap(mActivity, bm, path);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the picture directory if needed (one level only, via mkdir), then writes the bitmap
	 * as PNG, where the quality value is ignored because PNG is lossless. Returns the absolute
	 * path, or null if any IOException occurs.
	 */
	public String saveBitmap(Context mContext, Bitmap mBitmap, String imgPath) {
		File file;
		try {
			File modir = new File(C.PIC_DRC);
			if (!modir.exists()) {
				modir.mkdir();
			}
			file = new File(imgPath);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}

	/**
	 * Returns the same bitmap if it is narrower than newSize; otherwise it scales both axes by
	 * newSize / width, keeping the aspect ratio. For example, 728x400 with newSize 364 gives a
	 * scale of 0.5 and a result of 364x200.
	 */
	public Bitmap setImgSize(Bitmap bm, int newSize) {
		// 图片源
		int width = bm.getWidth();
		if (width < newSize) {
			return bm;
		}
		int height = bm.getHeight();
		float scarle = newSize * 1f / width;
		// 缩放图片动作
		Matrix matrix = new Matrix();
		matrix.postScale(scarle, scarle);
		// The last argument turns on filtering, so downscaling is smoothed rather than
		// nearest-pixel.
		Bitmap bmpZoom = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return bmpZoom;
	}

	/**
	 * These fields are saved only here, so their edits are stored when the view is torn down.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// An empty or non-numeric roll-rows entry is saved as 0, with no message.
		int rollnRows = 0;
		try {
			rollnRows = Integer.parseInt(mEt_rollnRows.getText().toString());
		} catch (NumberFormatException e) {
		}
		Sp.setRollnRows(rollnRows );
		Sp.setReceiptsHead(mEt_Receipts_head.getText().toString());
		Sp.setReceiptsTail(mEt_Receipts_tail.getText().toString());

        // A font size that does not parse falls back to 20 before it is saved.
        int printTextSize = 20;
        try {
            printTextSize = Integer.parseInt(et_printTextSize.getText().toString());
        } catch (NumberFormatException e) {
            e.printStackTrace(); }
        Sp.setPrintTextSize(printTextSize);
	}
}
