package com.dalravex.cockfighting.resources;

public final class R {
  private R() {
  }
}
