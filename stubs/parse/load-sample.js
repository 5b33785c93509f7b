// Loads the sample rows of sample.json into the local parse-server through its REST API.
// Usage: node load-sample.js <server url> <app id> <master key>
const [serverUrl, appId, masterKey] = process.argv.slice(2);
const sample = require('./sample.json');

const DATE_FIELDS = ['createdTime', 'pubDate'];

(async () => {
  for (const [className, rows] of Object.entries(sample)) {
    for (const row of rows) {
      const body = { ...row };
      for (const field of DATE_FIELDS) {
        if (field in body) body[field] = { __type: 'Date', iso: body[field] };
      }
      const response = await fetch(`${serverUrl}classes/${className}`, {
        method: 'POST',
        headers: { 'X-Parse-Application-Id': appId, 'X-Parse-Master-Key': masterKey, 'Content-Type': 'application/json' },
        body: JSON.stringify(body),
      });
      if (!response.ok) throw new Error(`${className}: ${response.status} ${await response.text()}`);
    }
  }
})().catch((error) => {
  console.error(error);
  process.exit(1);
});
