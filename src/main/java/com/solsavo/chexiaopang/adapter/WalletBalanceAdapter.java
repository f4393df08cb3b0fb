/*
 * Binds AmountData bills to rows of the wallet_balance_list_item layout. Each row shows the name,
 * the date, a formatted trade number and a signed two-decimal amount. bills stays null until
 * setBills supplies a list. The mutators change that list and call notifyDataSetChanged, and
 * getView reuses the holder kept in each row's tag.
 */
package com.solsavo.chexiaopang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solsavo.chexiaopang.R;
import com.solsavo.chexiaopang.data.AmountData;

import java.text.DecimalFormat;
import java.util.List;

public class WalletBalanceAdapter extends BaseAdapter {
	private Context context;
	List<AmountData> bills;
	/**
	 * '0.00' always prints two decimals: 5 gives '5.00', and -3.5 gives '-3.50'.
	 */
	DecimalFormat amountFormat = new DecimalFormat( "0.00" );
	
	public WalletBalanceAdapter(Context context){
		this.context = context;
	}
	
	/**
	 * Returns the held list itself, or null before setBills.
	 */
	public List<AmountData> getBills(){return bills;}
	
	public void refresh(){
		this.notifyDataSetChanged();
	}
	
	public void clear(){
		if(bills != null) bills.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list, as before setBills, counts as empty.
		return bills == null ? 0 : bills.size();
	}
	
	public void setBills(List<AmountData> bills){
		this.bills = bills;
		this.notifyDataSetChanged();
	}
	
	public void addBills(List<AmountData> childs){
		if(childs == null) return;
		this.bills.addAll(childs);
		this.notifyDataSetChanged();
	}
	
	public void addBill(AmountData bill){
		if(bill != null){
			this.bills.add(bill);
			this.notifyDataSetChanged();
		}
	}
	
	public void removeBill(AmountData child){
		if(child != null ){
			this.bills.remove(child);
			this.notifyDataSetChanged();
		}
	}
	
	@Override	
	public Object getItem(int position) {
		AmountData cif = null;
		// Out-of-range positions, and any position while bills is null, return null.
		if(position < getCount() && position >= 0){
			cif = bills.get(position);
		}
		return cif;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AmountData bill = bills.get(position);
		WalletBalanceViewHolder mHolder = null;
		// A view with no holder tag is replaced by a freshly inflated row.
		if(convertView == null || (convertView != null && convertView.getTag() == null)){
			convertView = LayoutInflater.from(context).inflate(R.layout.wallet_balance_list_item, null);
			mHolder = new WalletBalanceViewHolder();
			mHolder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
			mHolder.tradeNoText = (TextView) convertView.findViewById(R.id.txt_trade_no);
			mHolder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
			mHolder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
			convertView.setTag(mHolder);
		}else{
			mHolder = (WalletBalanceViewHolder) convertView.getTag();
		}
		if(bill != null){

			// Only positive amounts get an explicit '+'. Negatives already carry '-' from the
			// format, and 0 shows as '0.00' with no sign. For example, 12 gives '+12.00'.
			if(bill.amount > 0){
				mHolder.priceText.setText("+"+amountFormat.format(bill.amount));
			} else{
				mHolder.priceText.setText(amountFormat.format(bill.amount));
			}
			mHolder.nameText.setText(bill.name);
			mHolder.timeText.setText(bill.date);
			// The trade code is inserted into the balance_trade_no format string.
			mHolder.tradeNoText.setText(String.format(context.getString(R.string.balance_trade_no), bill.tradeCode));
		}
		
		return convertView;
	}
	
	class WalletBalanceViewHolder {
		public TextView nameText;
		public TextView tradeNoText;
		public TextView timeText;
		public TextView priceText;
	}
}
