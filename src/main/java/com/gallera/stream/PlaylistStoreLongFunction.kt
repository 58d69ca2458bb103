package com.gallera.stream
