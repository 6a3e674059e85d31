/*
 * Shows a shop's products as two linked lists: categories on the left, and on the right a flat
 * list with each category header followed by its products. onResume starts two requests keyed by
 * the stored shop id, one for the product tree and one for shop details. Their callbacks post
 * messages to the handler, which rebuilds both adapters or fills in the shop name and distance.
 * The lists stay in sync both ways: tapping a category scrolls the right list to its header, and
 * scrolling the right list selects the category whose header is first visible.
 */
package com.cyvovo.hyper.ui.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cyvovo.hyper.R;
import com.cyvovo.hyper.application.HyperManager;
import com.cyvovo.hyper.bean.ShopInfoBean;
import com.cyvovo.hyper.bean.SortBean;
import com.cyvovo.hyper.bean.SortItem;
import com.cyvovo.hyper.cache.SharePreCacheHelper;
import com.cyvovo.hyper.common.ServerMiddleware;
import com.cyvovo.hyper.contants.ItemType;
import com.cyvovo.hyper.model.MeanModel;
import com.cyvovo.hyper.model.MeanModelList;
import com.cyvovo.hyper.ui.BaseFragment;
import com.cyvovo.hyper.ui.adapter.shop.LeftAdapter;
import com.cyvovo.hyper.ui.adapter.shop.RightAdapter;
import com.cyvovo.hyper.ui.adapter.shop.SimpleRecyclerAdapter;
import com.cyvovo.hyper.util.Constants;
import com.cyvovo.hyper.util.HttpConstant;
import com.cyvovo.hyper.util.MyUtils;
import com.cyvovo.hyper.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentShop extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView leftRecyclerView, rightRecyclerView;
    /**
     * Backing list for the left adapter; it holds one SortBean per category, in server order.
     */
    private final List<SortBean> mLeftList = new ArrayList<>();
    /**
     * Flattened list for the right adapter: a header item, then that category's products, for each
     * category in turn.
     */
    private final List<SortItem> mRightList = new ArrayList<>();
    /**
     * Maps a left-list index to the right-list position of that category's header. Filled by
     * rebuildLeftAndRight and read when a left item is tapped.
     */
    private final Map<Integer, Integer> indexMap = new HashMap<>();
    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    private ServerMiddleware middleware;
    private TextView shop_name, shop_distance;

    /**
     * Offset for the message codes below, so each handleMessage case has its own distinct value.
     */
    private final static int BASE = 201;

    // 插入页面
    private static final int MSG_INSERT_PRODUCT_LIST = BASE + 1;
    private static final int MSG_FAILED = BASE + 2;
    private static final int MSG_INIT_SHOP_INFO = BASE + 3;


    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView( LayoutInflater inflater,
                              @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState ) {
        super.onCreateView(container, savedInstanceState);
        // The view is inflated and wired only once per fragment instance, so the adapters and
        // listeners survive when the view is recreated.
        if( rootView == null ) {
            rootView = inflater.inflate(R.layout.fragment_shop, null);
            middleware = ServerMiddleware.getInstance();
            initView();
        }
        // A cached rootView may still be attached to its old container. It must be detached first,
        // because a view cannot have two parents.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if( parent != null ) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        leftRecyclerView = rootView.findViewById(R.id.rv_sort_left);
        rightRecyclerView = rootView.findViewById(R.id.rv_sort_right);
        shop_name = rootView.findViewById(R.id.shop_name);
        shop_name.setOnClickListener(this);
        shop_distance = rootView.findViewById(R.id.shop_distance);


        leftRecyclerView.setLayoutManager(new LinearLayoutManager(mContext)); //创建布局管理
        ( (SimpleItemAnimator) leftRecyclerView.getItemAnimator() ).setSupportsChangeAnimations(false);
        leftAdapter = new LeftAdapter();
        leftAdapter.setListData(mLeftList);
        leftRecyclerView.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener<SortBean>() {
            @Override
            public void onItemClick( SortBean sortBean, int position ) {
                // The tap is handled in three steps: mark the row selected, center it in the left
                // list, then scroll the right list so the category header sits at the very top
                // (offset 0).
                leftAdapter.setSelectedPosition(position);
                //点击后让点击的item居中显示(一般还需要让右边第一个显示的item为当前的分类),
                MyUtils.moveToMiddle(leftRecyclerView, position);
                //indexMap 里面保持着  位置+----position
                ( (GridLayoutManager) rightRecyclerView.getLayoutManager() ).scrollToPositionWithOffset(indexMap.get(position), 0);
            }
        });

        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        // With one span and every item taking span 1, the grid lays out as a single column, and
        // headers and products are the same width.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize( int i ) {
                return 1;
            }
        });
        rightRecyclerView.setLayoutManager(manager);
        rightAdapter = new RightAdapter();
        rightAdapter.setListData(mRightList);
        rightRecyclerView.setAdapter(rightAdapter);
        rightAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnItemClickListener<SortItem>() {
            @Override
            public void onItemClick( SortItem item, int position ) {
                // 分类标题没有商品详情
                if( item.position != -1 ) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("proId", item.getId());
                Intent intent = new Intent(mContext, ActivityProductExtend.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //但是左边有一项 和 右边是一组   相对应, 所以还要根据 右边第一个显示的item是哪一组 从而 设置左边第几项被选中
        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy ) {
                // 拿到当前正在显示的第一项
                int firstVisibleItemPosition = ( (GridLayoutManager) rightRecyclerView.getLayoutManager() ).findFirstVisibleItemPosition();
                // 然后判断当前项是否是分类标题
                if( mRightList.get(firstVisibleItemPosition).position != -1 ) {
                    //定位到左边的Item，并滑动左边的RecyclerView
                    MyUtils.moveToMiddle(leftRecyclerView, mRightList.get(firstVisibleItemPosition).position);
                    //设置左边当前条目被选中
                    leftAdapter.setSelectedPosition(mRightList.get(firstVisibleItemPosition).position);

                }
            }
        });

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage( @NonNull Message msg ) {
            switch ( msg.what ) {
                case MSG_INSERT_PRODUCT_LIST:
                    List<SortBean> list = (List<SortBean>) msg.obj;
                    rebuildLeftAndRight(list);
                    break;
                case MSG_FAILED:
                    ToastUtils.showShort(mContext, "请求网络错误");
                    break;
                case MSG_INIT_SHOP_INFO:
                    ShopInfoBean shopInfoBean = (ShopInfoBean) msg.obj;
                    freshPage(shopInfoBean);
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Rebuilds both lists from the server tree. Example: category A with two products and B with
     * one gives the right list [A(pos 0), a1, a2, B(pos 1), b1] and indexMap {0→0, 1→3}.
     */
    private void rebuildLeftAndRight( List<SortBean> list ) {
        mLeftList.clear();
        mRightList.clear();
        mLeftList.addAll(list);

        for (int i = 0; i < mLeftList.size(); i++) {
            SortItem item = new SortItem();
            item.setViewType(ItemType.BIG_SORT);
            item.setId(mLeftList.get(i).getBigSortId());
            item.setName(mLeftList.get(i).getAbbreviation());
            // Only header items get position set, to their category index. This is how the scroll
            // and click listeners tell headers apart from products.
            item.position = i;
            mRightList.add(item);
            for (int j = 0; j < mLeftList.get(i).list.size(); j++) {
                SortItem itemProduct = new SortItem();
                itemProduct.setViewType(ItemType.SMALL_SORT);
                itemProduct.setId(mLeftList.get(i).list.get(j).getProId());
                itemProduct.setName(mLeftList.get(i).list.get(j).getName());
                itemProduct.setEngName(mLeftList.get(i).list.get(j).getEngName());
                itemProduct.setPrice(mLeftList.get(i).list.get(j).getPrice());
                itemProduct.setReducePrice( mLeftList.get(i).list.get(j).getPrice() );
                itemProduct.setThumbnail(mLeftList.get(i).list.get(j).getThumbnail());
                mRightList.add(itemProduct);
            }
            // Runs after each category is appended and rescans the whole right list. Earlier
            // headers are written again with the same values, so the final map ends up the same.
            for (int j = 0; j < mRightList.size(); j++) {
                //遍历右边，记录每个分类标题在右边列表中出现的位置
                if( mRightList.get(j).position != -1 ) {
                    indexMap.put(mRightList.get(j).position, j);
                }
            }
        }
        // The adapters are given the lists again and fully refreshed, since every item may have
        // moved.
        leftAdapter.setListData(mLeftList);
        leftAdapter.notifyDataSetChanged();
        rightAdapter.setListData(mRightList);
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Without a selected shop, this method closes the loading dialog and returns without making a
     * request.
     */
    private void reqAllProduct() {
        HyperManager manager = HyperManager.getInstance(mContext);
        String shopId = manager.getShopId();
        // Only this request is tied to the progress dialog, so each of its outcomes has to dismiss
        // it: empty shop id, error and success alike.
        if( TextUtils.isEmpty(shopId) ) {
            dismissProgressDialog();
            return;
        }
        String url = HttpConstant.getAllProduct(null);
        url += "?shopId=" + shopId;
        ServerMiddleware.getInstance().reqAllProduct(url, new MeanModelList<SortBean>() {
            @Override
            public void onError() {
                dismissProgressDialog();
                handler.sendEmptyMessage(MSG_FAILED);
            }

            @Override
            public void onSuccess( List<SortBean> list ) {
                dismissProgressDialog();
                // A null list dismisses the dialog but posts nothing, which leaves the current
                // lists as they were.
                if( list != null ) {
                    handler.sendMessage(Message.obtain(handler, MSG_INSERT_PRODUCT_LIST, list));
                }
            }
        });
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
            case R.id.shop_name:
                HyperManager manager = HyperManager.getInstance(mContext);
                String shopId = manager.getShopId();
                Bundle bundle = new Bundle();
                // Passes the name as it is currently displayed. Before shop details have loaded,
                // that is whatever text the layout started with.
                String shopName = shop_name.getText().toString();
                bundle.putString("shopId", shopId);
                bundle.putString("shopName", shopName);
                Intent intent = new Intent(mContext, ActivityShopDetails.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
        }
    }

    private void reqShopDetails() {
        HyperManager manager = HyperManager.getInstance(mContext);
        String shopId = manager.getShopId();
        // Unlike reqAllProduct, an empty shop id here shows a prompt to choose a shop and does not
        // touch the progress dialog.
        if( TextUtils.isEmpty(shopId) ) {
            ToastUtils.showShort(mContext, "请选择门店");
            return;
        }
        String url = HttpConstant.requestShopInfo();
        url += "?shopId=" + shopId;
        ServerMiddleware.getInstance().reqShopDetails(url, new MeanModel<ShopInfoBean>() {
            @Override
            public void onError() {
                handler.sendEmptyMessage(MSG_FAILED);
            }

            @Override
            public void onSuccess( ShopInfoBean shopInfoBean ) {
                // A null result is ignored, so the name and distance keep their previous values.
                if( shopInfoBean != null ) {
                    handler.sendMessage(Message.obtain(handler, MSG_INIT_SHOP_INFO, shopInfoBean));
                }
            }
        });
    }

    private void freshPage( ShopInfoBean bean ) {
        shop_name.setText(bean.getShopName());
        String mylatitude = SharePreCacheHelper.getLatitude(mContext);
        String mylongitude = SharePreCacheHelper.getLongitude(mContext);
        String lat = bean.getShopLatitude();
        String lng = bean.getShopLong();
        // The distance is "0.0" when either of the device's own cached coordinates is empty.
        // Otherwise all four strings are parsed with Double.parseDouble, so each one must be
        // numeric.
        String distance = TextUtils.isEmpty(mylatitude) || TextUtils.isEmpty(mylongitude) ? "0.0" : Constants.getDirectDistance(
                Double.parseDouble(mylatitude),
                Double.parseDouble(mylongitude),
                Double.parseDouble(lat),
                Double.parseDouble(lng)
        );
        shop_distance.setText(distance);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are made again on every resume. Only reqAllProduct dismisses this dialog.
        showProgressDialog(getActivity(), mContext.getString(R.string.g_loading_ext));
        reqAllProduct();
        reqShopDetails();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
