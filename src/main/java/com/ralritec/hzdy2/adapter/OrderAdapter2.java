/*
 * Binds a list of OrderInfo rows into item_order_view rows for a RecyclerView, each row showing
 * the order number, instrument position, creation time, price, a status label and a fixed logo.
 * onCreateViewHolder inflates a row, ViewHolder looks its views up once, and onBindViewHolder
 * fills them and styles the status label by getOrderStatusId. Taps go to an ItemClickListener set
 * through setOnItemClickListener: the status label of a status-2 order calls toPay, and the whole
 * row calls toOrderDetail. The adapter keeps the list it was given by reference, so a caller that
 * changes that list must notify the adapter.
 */
package com.ralritec.hzdy2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritec.hzdy2.R;
import com.ralritec.hzdy2.entity.OrderInfo;

import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderAdapter2 extends RecyclerView.Adapter<OrderAdapter2.ViewHolder> {

    private Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null.
     */
    private List<OrderInfo>orderList;
    /**
     * Stays null until setOnItemClickListener is called; both click handlers check for null, so
     * taps before that do nothing.
     */
    private ItemClickListener itemClickListener = null;

    public OrderAdapter2(Context context,List<OrderInfo> list) {
        this.context = context;
        this.orderList = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OrderInfo item = orderList.get(position);
        // getOrderNo must not be null here, because toString is called on it.
        holder.order_id.setText("订单号：" + item.getOrderNo().toString());
        holder.order_address.setText(item.getInstrumentPosition());
        holder.order_time.setText(item.getOrderCreateTime());
        holder.order_moeny.setText(item.getPrice());
        // The status id picks the label style: 2 gets white text on the blue pay background, 3
        // blue text on white, 4 grey text on white, 6 keeps whatever style the view already had,
        // and any other id gets black text on white.
        switch (item.getOrderStatusId()){
            case 2:
                holder.order_state.setTextColor(ContextCompat.getColor(context, R.color.white));
                holder.order_state.setBackgroundResource(R.drawable.button_blue_bg);//蓝色去支付背景
                break;
            case 3:
                holder.order_state.setTextColor(ContextCompat.getColor(context, R.color.blue));
                holder.order_state.setBackgroundResource(R.color.white);//白色背景
                break;
            case 4:
                holder.order_state.setTextColor(ContextCompat.getColor(context, R.color.text_color_999));
                holder.order_state.setBackgroundResource(R.color.white);//白色背景
                break;
            case 6:
                break;
            default:
                holder.order_state.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.order_state.setBackgroundResource(R.color.white);//白色背景
                break;
        }
        // Only status 2 gets the fixed 去支付 label and a pay listener; setOnClickListener also makes
        // the view clickable again after an earlier bind turned that off.
        if(item.getOrderStatusId() == 2){
            holder.order_state.setText("去支付");
            holder.order_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(itemClickListener != null){
                        itemClickListener.toPay(position,item);
                    }
                }
            });
        }else{
            // Every other status shows the order's own status text, and the label stops reacting
            // to taps.
            holder.order_state.setText(item.getOrderStatus());
            // a recycled view may still carry the pay listener
            holder.order_state.setOnClickListener(null);
            holder.order_state.setClickable(false);
        }
        holder.pay_type.setImageResource(R.mipmap.icon_logo);
        // Set on every bind so the handler captures this row's position and item, replacing the
        // one from an earlier bind of a reused holder.
        holder.order_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener != null){
                    itemClickListener.toOrderDetail(position,item);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return orderList.size();
    }


    /**
     * Holds the row's views so each bind avoids repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView order_id;
        TextView order_address;
        TextView order_time;
        TextView order_moeny;
        TextView order_state;
        ImageView pay_type;
        LinearLayout order_layout;

        public ViewHolder(View itemView ) {
            super(itemView);
            order_id = (TextView)itemView.findViewById(R.id.order_id);
            order_address = (TextView)itemView.findViewById(R.id.order_address);
            order_time = (TextView)itemView.findViewById(R.id.order_time);
            order_moeny = (TextView)itemView.findViewById(R.id.order_moeny);
            order_state = (TextView)itemView.findViewById(R.id.order_state);
            pay_type = (ImageView)itemView.findViewById(R.id.pay_type);
            order_layout = (LinearLayout)itemView.findViewById(R.id.order_layout);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Both methods receive the position captured when the row was bound and the bound OrderInfo.
     */
    public interface ItemClickListener {
        void toPay(int position, OrderInfo item);
        void toOrderDetail(int position, OrderInfo item);
    }
}
