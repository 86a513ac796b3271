/*
 * Keeps an ordered list of ProductModel items as a cart, appending items and checking membership
 * by product id.
 */
package com.dalsavia.app.model;

import java.util.ArrayList;

public class CartModel {
    public ArrayList<ProductModel> cartItems = new ArrayList<ProductModel>();

    public ArrayList<ProductModel> getCartItems() {
        return cartItems;
    }

    public void setCartItems(ArrayList<ProductModel> cartItems) {
        this.cartItems = cartItems;
    }

    public ProductModel getProducts(int position) {
        return this.cartItems.get(position);
    }

    /**
     * Appends without checking for duplicates; CheckProductInCart detects an existing id.
     */
    public void setProducts(ProductModel pro) {
        this.cartItems.add(pro);
    }

    public int getCartsize(){
        return this.cartItems.size();
    }

    /**
     * Compares ids ignoring case and scans the whole list, so "ab12" matches "AB12".
     */
    public boolean CheckProductInCart(ProductModel product){
        boolean CheckProductInCart = false;


        for(int i =0;i<this.cartItems.size();i++){
           if(this.cartItems.get(i).getId().equalsIgnoreCase(product.getId())){
               CheckProductInCart = true;
           }
        }
        return CheckProductInCart;
    }
}
