package com.calrerio.app.api

/**
 * Every value is a const val, so it is copied into each caller at compile time; callers must be
 * recompiled to pick up a change.
 */
object ApiConstants {

    /**
     * Paths here mix a leading slash with none. Resolved against a base URL, a leading slash
     * replaces the base's path while a bare path is appended to it, so keep each endpoint's
     * existing form.
     */
    const val LOGIN_USER = "/v2/login"
    const val REGISTER_USER = "/v2/register"
    const val FORGOT_PASSWORD = "/v2/customer/forgot_password"

    /***
     * Categories URL
     * provide List of Categories
     */
    const val GET_ALL_CATEGORIES = "/v2/categories/all"

    /***
     * Banners URL
     * Provide List of Banners
     */
    const val GET_ALL_BANNERS = "/v2/banners/all"

    /***
     * Provinces URL
     * Provide List of Provinces
     */
    const val GET_PROVINCES = "/v2/provinces/all"

    /***
     * Cities URL
     * Provide List of Cities
     */
    const val GET_CITIES = "/v2/cities/all"

    /***
     * Barangays URL
     * Provide List of Barangays
     */
    const val GET_BARANGAYS = "/v2/barangays/all"

    /***
     * Customer Details URL
     * Provide User Details
     */
    const val CUSTOMER_DETAILS = "/v2/customer/details"

    /***
     * Customer Account Update URL
     * Update User Account
     */
    const val CUSTOMER_UPDATE = "/v2/customer/update"

    /***
     * Change Password URL
     * Change User Password
     */
    const val PASSWORD_UPDATE = "/v2/customer/password/update"

    /***
     * Send OTP Phone Number URL
     * Send OTP to Mobile Number
     */
    const val VERIFY_PHONE_NUMBER = "/v2/customer/mobile/update/otp"

    /***
     * Validate OTP Phone Number URL
     * Validate OTP to Mobile Number
     */
    const val VALIDATE_OTP_PHONE = "/v2/customer/mobile/validate/otp"

    /***
     * Delete Account Send Verification
     * Send OTP to Delete Your Account
     */
    const val DELETE_SEND_VERIFICATION = "v2/customer/delete/send-verification"

    /***
     * Verify Delete Account
     * Verifying OTP Code to Delete Account
     */
    const val VERIFY_DELETE_ACCOUNT = "v2/customer/delete/verify"

    /***
     * Delete Account
     * Delete Your Account
     */
    const val DELETE_ACCOUNT = "/v2/customer/delete"

    /***
     * Containers URL
     * Provide List of Containers.
     */
    const val GET_ALL_CONTAINERS = "/v2/containers/all"

    /***
     * Announcements URL
     * Provide List of Announcements.
     */
    const val GET_ANNOUNCEMENTS = "/v2/announcements/all"

    /***
     * Version URL
     * Provide App Version
     */
    const val VERSION = "v2/version"

    /***
     * MyCalreRio Account Points URL
     * Provide All my Account Points Information
     */
    const val MY_CALRERIO_POINTS_LEDGER = "v2/points"

    /**
     * This is a full absolute URL, not a path, so no API base is applied to it.
     */
    const val T_AND_C_URL = "https://store.example/terms"
    /**
     * A relative path, unlike the terms link above, so it resolves against the client's base URL.
     */
    const val PRIVACY_POLICY = "v2/privacy"

    // CART APIs
    const val GET_CART = "v2/cart/get"
    /**
     * This is grouped with the cart endpoints but points at the menu path.
     */
    const val GET_MENU = "v2/menu"
    const val ADD_TO_CART = "/v2/cart/add"
    const val NOTIFY_ME = "v2/cart/notify_me"

    /***
     *  CART CHECKOUT URL
     */
    const val CART_CHECKOUT = "v2/checkout"
    /***
     *  CART AVAILABILITY CHECK
     *  Check availability of Cart Items
     */
    const val CART_AVAILABILITY_CHECK = "v2/cart/availability/check"

    /***
     *  GET DELIVERY ADDRESS
     *  get All Added Delivery Address
     */
    const val GET_DELIVERY_ADDRESS = "v2/delivery_address/get"

    /** Save DELIVERY ADDRESS URL: Update Delivery Address. */
    const val SAVE_DELIVERY_ADDRESS = "v2/delivery_address/save_delivery"
    /** DELIVERY PICKUP URL. */
    const val SAVE_PICKUP = "v2/delivery_address/save_pickup"

    /** Remove URL: Removing Delivery Address. */
    const val REMOVE_ADDRESS = "v2/delivery_address/remove"
    /**
     * This uses the myorder prefix even though it sits among the delivery address entries.
     */
    const val ACTIVE_ORDERS_COUNTER = "v2/myorder/counter"

    /** APPLY_AVAILABILITY - apply the availability changes. */
    const val APPLY_AVAILABILITY = "v2/cart/availability/apply"


    // SEARCH URL's
    const val GET_SUGGESTION = "v2/search/suggestions"
    const val GET_SEARCH = "v2/search"

    /***
     *  UPDATE MY DEFAULT LOCATION URL
     *  update Default Delivery Location
     */
    const val UPDATE_DEFAULT_LOCATION = "v2/address/save_delivery_to"

    /***
     *  UPLOAD PRESCRIPTIONS URL
     *  this URL uses to upload Prescription
     */
    const val UPLOAD_PRESCRIPTIONS = "v2/delivery_address/upload_prescription"

    /***
     *  REMOVE PRESCRIPTIONS URL
     *  this URL uses to remove Prescription
     */
    const val REMOVE_PRESCRIPTION = "v2/delivery_address/delete_prescription"

    /***
     *  APPLY PROMO CODE URL
     *  this URL uses to check and apply a Promo Code
     */
    const val APPLY_PROMO_CODE = "v2/promo/check_promo"

    /** Get payment method URL. */
    const val GET_PAYMENT_METHODS = "v2/payment/get_pmethods"

    /** Get methods accounts URL.*/
    const val GET_METHODS_ACCOUNTS = "v2/payment/get_pmethod_accounts"

    /** Save payment URL. */
    const val SAVE_PAYMENT = "v2/payment/save"

    /** Uploading payment URL. */
    const val UPLOAD_PAYMENT = "v2/payment/upload"

    /** Removing Promo code URL. */
    const val REMOVE_PROMO_CODE = "v2/promo/remove_promocode"

    /** Get CK Points URL. */
    const val GET_CURRENT_CK_POINTS = "v2/ckpoints"

    /** apply CK Points URL. */
    const val APPLY_CK_POINTS = "v2/promo/ckpoints"

    /** remove CK Points URL. */
    const val REMOVE_CK_POINTS = "v2/promo/remove_ckpoints"

    /** GC Vouchers URL. */
    const val APPLY_GC_VOUCHER = "v2/promo/voucher"

    /** GC REMOVE Vouchers URL. */
    const val REMOVE_GC_VOUCHER = "v2/promo/remove_voucher"

    /** MY ORDERS  URL. */
    const val MY_ORDERS = "v2/myorder/get"

    /**
     * A plain count kept beside the order endpoints; it is not a path.
     */
    const val PAGINATION_OFFSET = 20

    /** RE-ORDER  URL. */
    const val RE_ORDER = "v2/myorder/reorder"

    /** VIEW MY ORDERS  URL. */
    const val VIEW_MY_ORDER = "v2/myorder/view"

    /** VIEW PAYMENT PROOF  URL. */
    const val VIEW_PAYMENT_PROOF = "v2/payment/view_image"

    /** CANCEL ORDERS  URL. */
    const val CANCEL_ORDER = "v2/myorder/cancel"

    /** ADD MORE ITEMS  URL. */
    const val ADD_MORE_ITEMS = "v2/myorder/addmoreitems"

    /** VIEW ORDERS DETAILS  URL. */
    const val VIEW_ORDER_DETAILS = "v2/payment/view_details"

    /** GET SAVED CARDS URL. */
    const val GET_CARDS  = "v2/maya/vault_get_cards"

    /** VAULT PAYMENT INFO  URL. */
    const val MAYA_API_DETAILS = "/v2/maya/apidetails"

    /** VAULT PAYMENT URL. */
    const val VAULT_PAYMENT = "v2/maya/vault_payment"

    /** REMOVE SAVED CARDS URL. */
    const val REMOVE_CARDS  = "v2/maya/vault_remove_card"

    /** WALLET PAYMENT URL. */
    const val WALLET_PAYMENT = "v2/maya/wallet_payment"

    /** GET VAULT PAYMENT SAVE CARD URL. */
    const val VAULT_PAYMENT_SAVE_CARDS  = "v2/maya/vault_payment_save_card"

    /** VAULT PAYMENT FROM SAVED CARD URL. */
    const val VAULT_PAYMENT_FROM_SAVED_CARD  = "v2/maya/vault_payment_from_saved_card"
}
