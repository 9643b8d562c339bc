/*
 * Drives MainActivity's account tab against the test server. It covers balance, frozen amount and
 * bank card for the chosen merchant, card changes through a dialog, withdrawals and their checks,
 * and the paged runnings list with date filters. Each test opens the main screen with
 * AppHost.OpenMain, picks a merchant by index in the static MainActivity.myMerchantItem, clicks a
 * tab and waits for replies with AppHost.WaitFor. The last test logs in a user with no merchant
 * and checks that no account request reaches the server.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import CustomControls.DragListView;

import DataItem.MyMerchantItem;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import services.MainService;

/** The account tab: balance, bank card and withdrawals, and the runnings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Set by OpenAccount, or directly in the last test; every helper below reads views from it.
	 */
	MainActivity main;

	String Text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	void OpenAccount(int merchant, String balance) throws Exception {
		main = AppHost.OpenMain().get();
		// The index is set on the shared static list before the tab is clicked, so the tab loads
		// that merchant's account. Index 0 has a balance and a card, and index 1 has neither.
		MainActivity.myMerchantItem.setIndex(merchant);
		main.findViewById(R.id.rb_withdrawals).performClick();
		// The balance text is the sign that the account reply has arrived, and the reads of other
		// fields after this call rely on it.
		AppHost.WaitFor("the balance", () -> Text(R.id.tv_zhanghuyue).equals(balance));
	}

	/** Fills the bank card dialog and confirms it. */
	static AlertDialog FillCard(View opener, String bank, String card) {
		opener.performClick();
		// The dialog is found as the latest one shown, so no other dialog may open between the
		// click and this line.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edt_bank_name)).setText(bank);
		((EditText) dialog.findViewById(R.id.edt_bank_content)).setText("浦东支行");
		((EditText) dialog.findViewById(R.id.edt_bank_code)).setText(card);
		((EditText) dialog.findViewById(R.id.edt_bank_acctount_name)).setText("张老板");
		// The dialog is returned so the caller can check whether it stayed open after OK.
		dialog.findViewById(R.id.bt_account_ok).performClick();
		return dialog;
	}

	void Withdraw(String yuan) {
		((EditText) main.findViewById(R.id.et_tixianjine)).setText(yuan);
		main.findViewById(R.id.bt_account_tixian).performClick();
	}

	@Test
	public void BalanceCardChangeAndWithdrawal() throws Exception {
		OpenAccount(0, "1500.0元");
		assertEquals("200.0元", Text(R.id.tv_bukeyongjine));
		assertEquals("工商银行:6222************67", Text(R.id.tv_yinhangka));
		// With a card on file the add-card image stays hidden. Merchant 1 in the next test shows
		// the opposite.
		assertEquals(View.GONE, main.findViewById(R.id.img_bankcard).getVisibility());

		FillCard(main.findViewById(R.id.txt_bankcard), "建设银行", "6217000011112222333");
		AppHost.WaitFor("the new card", () -> Text(R.id.tv_yinhangka).equals("建设银行:6217************33"));

		// 100 yuan go out as 10000 fen: the balance goes down, the frozen amount up
		Withdraw("100");
		// A successful withdrawal shows this toast and also posts one system notification.
		AppHost.WaitFor("the withdrawal", () -> "提现申请已提交".equals(AppHost.LatestToast()));
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		// Clicking the tab again fetches the account afresh. 1500.0 minus 100 gives 1400.0, and
		// the frozen 200.0 plus 100 gives 300.0.
		main.findViewById(R.id.rb_withdrawals).performClick();
		AppHost.WaitFor("the new balance", () -> Text(R.id.tv_zhanghuyue).equals("1400.0元"));
		assertEquals("300.0元", Text(R.id.tv_bukeyongjine));
	}

	@Test
	public void CardNeedsEveryFieldAndWithdrawalsNeedAnAmountWithinTheBalance() throws Exception {
		// Merchant 1 starts with a balance of 0.0 and no card.
		OpenAccount(1, "0.0元");
		assertEquals(View.VISIBLE, main.findViewById(R.id.img_bankcard).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.tv_yinhangka).getVisibility());
		// With an empty bank name the dialog stays open. Filling the name and pressing OK again
		// completes the change.
		AlertDialog dialog = FillCard(main.findViewById(R.id.img_bankcard), "", "6228480012345678");
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.edt_bank_name)).setText("农业银行");
		dialog.findViewById(R.id.bt_account_ok).performClick();
		AppHost.WaitFor("the card", () -> Text(R.id.tv_yinhangka).equals("农业银行:6228************67"));
		assertFalse(dialog.isShowing());

		// An empty amount and 12.5 are refused on the device, since the toasts are checked without
		// waiting.
		Withdraw("");
		assertEquals("请输入金额", AppHost.LatestToast());
		Withdraw("12.5");
		assertEquals("请输入正确的金额", AppHost.LatestToast());
		// 1 passes the checks on the device, but the reply refuses it because the balance is 0.0.
		Withdraw("1");
		AppHost.WaitFor("the refusal", () -> "提现金额超过账户余额".equals(AppHost.LatestToast()));
	}

	@Test
	public void RunningsOfTodayThenTheNextPageThenTheDaysPicked() throws Exception {
		OpenAccount(0, "1500.0元");
		main.findViewById(R.id.rb_liushui).performClick();
		main.findViewById(R.id.bt_search).performClick();
		DragListView list = main.findViewById(R.id.lst_liushui);
		// The list has a header, so the wrapped adapter is read to keep the header out of the
		// counts.
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		AppHost.WaitFor("a page", () -> rows.getWrappedAdapter().getCount() == 10);
		// Each row is a string whose first line summarises one running.
		assertTrue(((String) rows.getWrappedAdapter().getItem(0)).startsWith("报价成交 前大灯总成 收入 50.00元\n"));

		// Selecting the last row, idling the looper and reporting an idle scroll state makes
		// DragListView ask for the next page. That page brings 2 more rows, for 12 in all.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.WaitFor("the next page", () -> rows.getWrappedAdapter().getCount() == 12);

		// The activity's two date pickers are set to 5 and 2 days back, and the search then
		// returns the 2 older runnings.
		Pick((DatePickerDialog) main.SelectStartDialog, -5);
		Pick((DatePickerDialog) main.SelectEndDialog, -2);
		main.findViewById(R.id.bt_search).performClick();
		AppHost.WaitFor("the older runnings", () -> rows.getWrappedAdapter().getCount() == 2);
		assertTrue(((String) rows.getWrappedAdapter().getItem(0)).startsWith("提现 500.00元，已到账\n"));
	}

	/**
	 * Shows the picker, sets it to today plus days (negative for the past) and presses OK.
	 * Calendar.add rolls the month and year, so -5 on March 3rd of a non-leap year gives February
	 * 26th.
	 */
	static void Pick(DatePickerDialog picker, int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		picker.show();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the date callback run before the caller's next click.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void WithoutAMerchantNothingIsAskedForOrSent() throws Exception {
		MyMerchantItem earlier = MainActivity.myMerchantItem;// screens of earlier tests still draw from it
		MainService service = AppHost.StartService("5f0000000000000000000005", "seedtoken-sun");// 孙会计 manages no merchant
		AppHost.WaitFor("auto-login", () -> service.Transfer.LoginState == 3);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Requests records the names of the requests the server got. Waiting for the permission
		// query and for m_OpenCount to fall back to 0 means loading has ended before the clicks.
		AppHost.WaitFor("the permissions", () -> AppHost.Server.Requests.contains("SpeedParts.QueryPartsProviderPermissions")
				&& main.m_Dialog.m_OpenCount == 0);
		main.findViewById(R.id.rb_withdrawals).performClick();
		Withdraw("100");
		FillCard(main.findViewById(R.id.img_bankcard), "农业银行", "6228480012345678");
		main.findViewById(R.id.rb_liushui).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MainActivityTest.Pull(main.findViewById(R.id.lst_liushui));
		// All three actions are tried, and the latest toast is the refusal. The checks below show
		// that none of the three requests went out.
		assertEquals("未获取到可管理车行", AppHost.LatestToast());
		assertFalse(AppHost.Server.Requests.contains("DrawCash"));
		assertFalse(AppHost.Server.Requests.contains("ChangeBankAccount"));
		assertFalse(AppHost.Server.Requests.contains("GetAccountRunnings"));
		// Restores the static merchant list so that later tests in the same process see the
		// owner's merchants again.
		MainActivity.myMerchantItem = earlier;
	}
}
