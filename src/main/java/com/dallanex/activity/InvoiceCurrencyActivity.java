/*
 * Screen for choosing an invoice currency. It titles the page, attaches InvoiceCurrencyAdapter to
 * a vertical list, and wires the back button to close the screen.
 */
package com.dallanex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallanex.R;
import com.dallanex.adapter.InvoiceCurrencyAdapter;
import com.dallanex.customview.AvenirNextEditText;
import com.dallanex.customview.AvenirNextTextView;

public class InvoiceCurrencyActivity extends AppCompatActivity {
    private AvenirNextEditText edtSearchData;
    private ImageButton ivBack;
    private AvenirNextTextView tvTitle;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager linearLayoutManager;
    private InvoiceCurrencyAdapter invoiceCurrencyAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_currency);

        // Must follow setContentView, because every findViewById inside it reads that layout.
        inIt();

    }
    public void inIt(){
       edtSearchData = findViewById(R.id.edt_search_item_data);
       recyclerView = findViewById(R.id.rv_invoice_currency);
       ivBack = findViewById(R.id.iv_back);
       tvTitle = findViewById(R.id.tv_title);
       tvTitle.setText("SELECT CURRENCY");

       // Both the adapter and the layout manager are set before the list is laid out, so the list
       // shows rows on first draw.
       invoiceCurrencyAdapter = new InvoiceCurrencyAdapter(this);
       linearLayoutManager = new LinearLayoutManager(this);

       recyclerView.setLayoutManager(linearLayoutManager);
       recyclerView.setAdapter(invoiceCurrencyAdapter);

       // Runs last because the back listener needs ivBack already bound.
       setListeners();

    }
    public void setListeners(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
